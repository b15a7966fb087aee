/*
 * Holds the weekend preset id and 24-hour flag in Compose state, seeded from the store at
 * construction. Each setter writes the new value to that state and to the store under the same
 * key. The weekend rule, zone, today and date options are derived again on every read.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ixrivio.khcal.basic.core.DateOptions
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.core.WeekendRule
import java.time.LocalDate
import java.time.ZoneId

/** Observable view of the persisted settings. */
class AppSettings(private val store: Store) {
    private var weekendPresetState by mutableStateOf(store.setting("weekend") ?: "sat-sun")
    private var use24HourState by mutableStateOf(store.setting("clock24", false))

    val weekendPresetId: String get() = weekendPresetState
    val use24Hour: Boolean get() = use24HourState

    /**
     * An id that preset does not resolve, for example an unknown stored string, falls back to
     * SAT_SUN.
     */
    val weekendRule: WeekendRule get() = WeekendRule.preset(weekendPresetId)?.rule ?: WeekendRule.SAT_SUN
    val zone: ZoneId get() = ZoneId.systemDefault()
    val today: LocalDate get() = LocalDate.now(zone)

    fun options(includeEndDate: Boolean = false) = DateOptions(includeEndDate, weekendRule, zone)

    fun setWeekendPreset(id: String) { weekendPresetState = id; store.setSetting("weekend", id) }
    fun setUse24Hour(value: Boolean) { use24HourState = value; store.setSetting("clock24", value) }
}
