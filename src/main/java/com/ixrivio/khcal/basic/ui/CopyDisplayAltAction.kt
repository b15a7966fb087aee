package com.ixrivio.khcal.basic.ui

import android.content.Context
import com.ixrivio.khcal.basic.core.Calculator

/** Copies the readout, for a second call site. */
internal class CopyDisplayAltAction(
    private val context: Context,
    private val calc: Calculator,
    private val showFlash: (String) -> Unit,
) : () -> Unit {
    /**
     * Identical to CopyDisplayAction; change copyDisplay, not this class, to alter both.
     */
    override fun invoke() = copyDisplay(context, calc, showFlash)
}
