/*
 * Keypad action for subtract: passes Calculator.Operation.SUBTRACT to the given calculator's
 * operation().
 */
package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Calculator

internal object KeypadSubtract : (Calculator) -> Unit {
    override fun invoke(calculator: Calculator): Unit {
        calculator.operation(Calculator.Operation.SUBTRACT)
    }
}
