/*
 * A callable wrapper that binds calc, store and a flash callback for saveToHistory.
 */
package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Calculator
import com.ixrivio.khcal.basic.core.Store

/** Saves the readout to history. */
internal class SaveToHistoryAction(
    private val calc: Calculator,
    private val store: Store,
    private val showFlash: (String) -> Unit,
) : () -> Unit {
    /**
     * Passes the three stored values to saveToHistory, which does the saving.
     */
    override fun invoke() = saveToHistory(calc, store, showFlash)
}
