/*
 * Saves the current duration rows under the "duration" kind, with a label built from the start and
 * end dates, and returns what store.saveResult reports.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import com.ixrivio.khcal.basic.core.CalendarKit
import com.ixrivio.khcal.basic.core.DateMath
import com.ixrivio.khcal.basic.core.Store
import java.time.LocalDate

internal class DurationSaveResult(
    private val store: Store,
    private val result: DateMath.Duration,
    private val startState: MutableState<LocalDate>,
    private val endState: MutableState<LocalDate>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        // The dates are read from the states at save time, so the label shows whatever is selected
        // when this is invoked.
        val detail = "${CalendarKit.fullDate(startState.value)} → ${CalendarKit.fullDate(endState.value)}"
        return store.saveResult("duration", detail, result.rows)
    }
}
