package com.ixrivio.khcal.basic.ui

/** One keypad cell's tap handler. */
internal class KeypadKeyAction(
    private val onKey: (Key) -> Unit,
    private val key: Key,
) : () -> Unit {
    /**
     * Binds one key, giving each cell a handler without parameters.
     */
    override fun invoke() = onKey(key)
}
