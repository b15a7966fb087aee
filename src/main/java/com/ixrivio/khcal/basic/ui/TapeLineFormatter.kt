package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Calculator

/** One tape line as text: `expression = result`. */
internal object TapeLineFormatter : (Calculator.TapeEntry) -> CharSequence {
    /**
     * Returns CharSequence so it fits joinToString's transform parameter.
     */
    override fun invoke(entry: Calculator.TapeEntry): CharSequence =
        "${entry.expression} = ${entry.resultText}"
}
