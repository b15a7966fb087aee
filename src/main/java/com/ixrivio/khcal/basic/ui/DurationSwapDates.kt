/*
 * Exchanges the start and end dates by writing each state with the other's old value.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

internal class DurationSwapDates(
    private val startState: MutableState<LocalDate>,
    private val endState: MutableState<LocalDate>,
) : () -> Unit {
    override fun invoke() {
        // Both values are read before either write, otherwise the original start date would be
        // lost.
        val s = startState.value
        val e = endState.value
        startState.value = e
        endState.value = s
    }
}
