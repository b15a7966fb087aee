/*
 * Copies the switch's new checked value into the shared include-end-date state on each toggle.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState

internal class DurationIncludeEndDateToggle(
    private val includeEndDateState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        includeEndDateState.value = on
    }
}
