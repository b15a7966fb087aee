/*
 * Sets a span of the given length starting today by writing both date states.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class DurationQuickSpanPick(
    private val today: LocalDate,
    private val startState: MutableState<LocalDate>,
    private val endState: MutableState<LocalDate>,
) : (Int) -> Unit {
    override fun invoke(days: Int) {
        // Start today, end `days` after.
        startState.value = today
        // Example: days = 7 puts the end one week after today, and days = 0 makes start and end
        // equal.
        endState.value = today.plusDays(days.toLong())
    }
}
