/*
 * A callable action that empties the calculator's tape and then increments a shared integer state.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableIntState
import com.ixrivio.khcal.basic.core.Calculator

/** Clears the tape, then bumps [version]. */
internal class ClearTapeAction(
    private val calc: Calculator,
    private val version: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The increment runs after clearTape, so readers of version see the new value only once
        // the tape is empty.
        calc.clearTape(); version.intValue = version.intValue + 1
    }
}
