package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Calculator

/**
 * Hands this tape entry to the copy-line callback.
 */
internal class TapeCardCopyLineAction(
    private val onCopyLine: (Calculator.TapeEntry) -> Unit,
    private val entry: Calculator.TapeEntry,
) : () -> Unit {
    /**
     * Passes the entry captured at construction, the same one on every call.
     */
    override fun invoke(): Unit {
        onCopyLine(entry)
    }
}
