package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableIntState
import com.ixrivio.khcal.basic.core.Calculator

/** Passes a pressed key, with [version], to [press]. */
internal class PressKeyAction(
    private val calc: Calculator,
    private val version: MutableIntState,
) : (Key) -> Unit {
    /**
     * Only forwards the key; calc and version are fixed at construction.
     */
    override fun invoke(key: Key) = press(calc, version, key)
}
