/*
 * Writes each picked date straight into the end-date state, replacing its previous value.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

private class DurationEndDateChange(
    private val endState: MutableState<LocalDate>,
) : (LocalDate) -> Unit {
    override fun invoke(d: LocalDate) {
        endState.value = d
    }
}
