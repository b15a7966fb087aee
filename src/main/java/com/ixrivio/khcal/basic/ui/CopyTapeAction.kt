package com.ixrivio.khcal.basic.ui

import android.content.Context
import com.ixrivio.khcal.basic.core.Calculator

/** Copies all tape lines to the clipboard, in reverse order. */
internal class CopyTapeAction(
    private val context: Context,
    private val tape: List<Calculator.TapeEntry>,
    private val showFlash: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Reversed, so the list's last entry is copied first; an empty tape copies empty text.
        Clip.text(context, tape.reversed().joinToString("\n", transform = TapeLineFormatter))
        showFlash("Tape copied")
    }
}
