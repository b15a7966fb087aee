package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Calculator
import com.ixrivio.khcal.basic.core.Store

/** Saves the readout to history, for a second call site. */
internal class SaveToHistoryAltAction(
    private val calc: Calculator,
    private val store: Store,
    private val showFlash: (String) -> Unit,
) : () -> Unit {
    /**
     * Identical to SaveToHistoryAction; change saveToHistory, not this class, to alter both.
     */
    override fun invoke() = saveToHistory(calc, store, showFlash)
}
