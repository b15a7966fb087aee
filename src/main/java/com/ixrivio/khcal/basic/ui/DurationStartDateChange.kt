/*
 * Writes each picked date straight into the start-date state, replacing its previous value.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

private class DurationStartDateChange(
    private val startState: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        startState.value = date
    }
}
