/*
 * A callable wrapper that binds a context, the calculator and a flash callback for copyDisplay.
 */
package com.ixrivio.khcal.basic.ui

import android.content.Context
import com.ixrivio.khcal.basic.core.Calculator

/** Copies the readout. */
internal class CopyDisplayAction(
    private val context: Context,
    private val calc: Calculator,
    private val showFlash: (String) -> Unit,
) : () -> Unit {
    /**
     * Does no work itself; copying and flashing happen in copyDisplay.
     */
    override fun invoke() = copyDisplay(context, calc, showFlash)
}
