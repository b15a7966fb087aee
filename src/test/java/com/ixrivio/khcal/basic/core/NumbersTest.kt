/*
 * Tests PercentMath result rows, UnitConvert conversions and Num.parse on loosely written numbers.
 * BigDecimal results are compared exactly, by compareTo, or after fixing the scale.
 */
package com.ixrivio.khcal.basic.core

import org.junit.Assert.*
import org.junit.Test
import java.math.BigDecimal
import java.math.RoundingMode

class NumbersTest {
    private fun bd(s: String) = BigDecimal(s)
    private fun rel(a: String, b: String) = PercentMath.Relationship(bd(a), bd(b)).rows

    @Test fun relationshipRows() {
        assertEquals(listOf("25%", "400%", "+300%", "150"), rel("50", "200").map { it.value })
        val yZero = rel("50", "0")
        assertEquals("undefined", yZero[0].value)
        assertEquals("Y is zero", yZero[0].note)
        // With X = 0 the ratio Y/X and the change have no base, so only two rows remain.
        assertEquals(listOf("X is this much of Y", "Difference (Y − X)"), rel("0", "50").map { it.label })
        val neg = rel("-50", "-25")[2]
        // From −50 to −25 the change is +25 over a base of size 50, so +50%, marked UP; the sign
        // follows the direction of movement.
        assertEquals("+50%", neg.value)
        assertEquals(ResultRow.Tone.UP, neg.tone)
    }

    @Test fun changeRows() {
        assertEquals(listOf("230", "170", "30", "173.913043", "235.294118"),
            PercentMath.change(bd("200"), bd("15")).rows.map { it.value })
        // A −100% change leaves a zero factor, so the reverse row that would divide by it shows a
        // dash; −100 does the same to the other reverse row.
        assertEquals("—", PercentMath.change(bd("200"), bd("100")).rows[4].value)
        assertEquals("—", PercentMath.change(bd("200"), bd("-100")).rows[3].value)
    }

    @Test fun unitConversion() {
        val l = UnitKind.LENGTH
        val t = UnitKind.TEMPERATURE
        fun conv(v: String, from: String, to: String, k: UnitKind) =
            UnitConvert.convert(bd(v), UnitConvert.unit(from, k)!!, UnitConvert.unit(to, k)!!, k)!!
        // compareTo ignores scale, so the result equals 1.609344 even if it carries extra zeros,
        // which assertEquals on BigDecimal would not accept.
        assertEquals(0, bd("1.609344").compareTo(conv("1", "mi", "km", l)))
        // The Fahrenheit result does not end, so it is rounded to six places before the exact
        // compare.
        assertEquals(bd("37.777778"), conv("100", "fahrenheit", "celsius", t).setScale(6, RoundingMode.HALF_UP))
        assertEquals(0, bd("273.15").compareTo(conv("0", "celsius", "kelvin", t)))
    }

    @Test fun parse() {
        // A comma followed by three digits is read as grouping and one followed by two as a
        // decimal comma; parentheses mean negative, and other digit forms and the minus sign are
        // read as ASCII.
        mapOf(
            "4,450.0101" to "4450.0101", "1.234,56" to "1234.56", "4,450" to "4450", "4,45" to "4.45",
            "(1,250.00)" to "-1250.00", "١٢٣" to "123", "−5" to "-5",
        ).forEach { (raw, want) -> assertEquals(raw, bd(want), Num.parse(raw)) }
        // Empty input and a lone sign give null rather than zero.
        assertNull(Num.parse(""))
        assertNull(Num.parse("+"))
    }
}
