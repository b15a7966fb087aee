/*
 * Tests Calculator by feeding it key sequences, so each case reads like the keys a user presses.
 * The helper maps each space-separated token to one calculator call. The checks look at the
 * formatted strings the UI shows, with grouping commas, and at the tape and error flag.
 */
package com.ixrivio.khcal.basic.core

import com.ixrivio.khcal.basic.core.Calculator.Operation.*
import org.junit.Assert.*
import org.junit.Test

class CalculatorTest {
    /** Space-separated keys: a number is typed digit by digit (with '.'), else + − × ÷ = % CE BS ±. */
    private fun calc(keys: String, c: Calculator = Calculator()): Calculator {
        // Splitting on single spaces keeps a multi-digit number as one token, which is then fed
        // one character at a time; it - '0' turns a digit character into its value.
        for (k in keys.split(" ")) when (k) {
            "+" -> c.operation(ADD); "−" -> c.operation(SUBTRACT)
            "×" -> c.operation(MULTIPLY); "÷" -> c.operation(DIVIDE)
            "=" -> c.equals(); "%" -> c.percent(); "CE" -> c.clearEntry()
            "BS" -> c.backspace(); "±" -> c.toggleSign()
            else -> k.forEach { if (it == '.') c.decimalPoint() else c.digit(it - '0') }
        }
        // Returning the same instance lets a test continue a sequence on it, as the error case
        // does.
        return c
    }

    @Test fun equalsCommitsGroupedResultToTape() {
        val c = calc("1234 + 5 =")
        assertEquals("1,239", c.display)
        assertEquals("1,234 + 5", c.tape[0].expression)
        assertEquals("1,239", c.tape[0].resultText)
    }

    @Test fun repeatedEqualsReappliesLastStep() {
        // A second = repeats the last + 3, so 5 becomes 8; typing 10 after = starts a new number,
        // and = adds 3 again to give 13.
        assertEquals("8", calc("2 + 3 = =").display)
        assertEquals("13", calc("2 + 3 = 10 =").display)
    }

    @Test fun percentIsFractionOfBaseAfterAdditiveElseOverHundred() {
        // After +, 5 % means 5% of the base: 200 × 0.05 = 10, so = gives 210. With no operation
        // pending, 50 % is 50/100.
        assertEquals("210", calc("200 + 5 % =").display)
        assertEquals("0.5", calc("50 %").display)
    }

    @Test fun editingKeys() {
        // CE drops only the 5, and BS on a one-digit entry does the same, so each case is 6 + 3 =
        // 9; pressing + again after CE does not change that.
        assertEquals("9", calc("6 + 5 CE 3 =").display)
        assertEquals("9", calc("6 + 5 CE + 3 =").display)
        assertEquals("9", calc("6 + 5 BS + 3 =").display)
        assertEquals("12", calc("123 BS").display)
        assertEquals("0", calc("123 BS BS BS").display)
        // Sixteen digits typed show fifteen, so entry stops at that length and the last key is
        // ignored.
        assertEquals("123,456,789,012,345", calc("1234567890123456").display)
        assertEquals("-5", calc("5 ±").display)
        assertEquals("-5", calc("2 + 3 = ±").display)
        assertEquals("1,234.", calc("1234.").display)
    }

    @Test fun loadedValueIsFoldedIntoPendingOperation() {
        val c = calc("6 +")
        // A value loaded while + is pending becomes the second operand: 6 + 5 = 11, then + 1 = 12.
        c.load(java.math.BigDecimal(5))
        assertEquals("12", calc("+ 1 =", c).display)
    }

    @Test fun divideByZeroShowsErrorUntilNextDigit() {
        val c = calc("8 ÷ 0 =")
        assertEquals("Cannot divide by zero", c.display)
        assertTrue(c.hasError)
        calc("7", c)
        assertFalse(c.hasError)
        assertEquals("7", c.display)
        // The next digit clears both the error and the pending expression.
        assertEquals("", c.expression)
    }
}
