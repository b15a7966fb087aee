/*
 * An action that takes one tape entry, writes its text through Clip and then shows a confirmation
 * flash.
 */
package com.ixrivio.khcal.basic.ui

import android.content.Context
import com.ixrivio.khcal.basic.core.Calculator

/** Copies one tape line to the clipboard. */
internal class CopyTapeLineAction(
    private val context: Context,
    private val showFlash: (String) -> Unit,
) : (Calculator.TapeEntry) -> Unit {
    override fun invoke(entry: Calculator.TapeEntry) {
        // The text matches TapeLineFormatter: expression 2+3 with result text 5 gives "2+3 = 5".
        Clip.text(context, "${entry.expression} = ${entry.resultText}"); showFlash("Line copied")
    }
}
