package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableIntState
import com.ixrivio.khcal.basic.core.Calculator

/** Loads a tape line's result into the calculator, then bumps [version]. */
internal class LoadTapeEntryAction(
    private val calc: Calculator,
    private val showFlash: (String) -> Unit,
    private val version: MutableIntState,
) : (Calculator.TapeEntry) -> Unit {
    override fun invoke(entry: Calculator.TapeEntry) {
        // Load before bumping version, so anything reading version after the change sees the
        // loaded result.
        calc.load(entry.result); version.intValue = version.intValue + 1
        showFlash("Loaded ${entry.resultText}")
    }
}
