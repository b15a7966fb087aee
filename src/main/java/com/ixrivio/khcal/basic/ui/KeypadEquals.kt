/*
 * Keypad action that calls the no-argument equals() on the given calculator.
 */
package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Calculator

internal object KeypadEquals : (Calculator) -> Unit {
    override fun invoke(calculator: Calculator): Unit {
        calculator.equals()
    }
}
