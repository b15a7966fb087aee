package com.ixrivio.khcal.basic.core

import java.math.BigDecimal

private val HUNDRED = BigDecimal(100)

/** value / 100. */
private fun BigDecimal.overHundred(): BigDecimal = this.movePointLeft(2)

/**
 * Plain percentage arithmetic for the basic kit. Every operation is a transparent closed form with
 * its own displayed rows.
 */
object PercentMath {

    /** The displayed breakdown: certain raw outcomes, then labeled secondary interpretations. */
    data class ChangeResult(
        val original: BigDecimal,
        val percent: BigDecimal,
        /** original * (1 + p/100) */
        val increased: BigDecimal,
        /** original * (1 - p/100) */
        val decreased: BigDecimal,
        /** original * (p/100): the amount of the change */
        val delta: BigDecimal,
    ) {
        /**
         * Rebuilt on every access. The reverse rows treat original as the final value: 110 with
         * 10% shows 100 before the increase. Each reverse row shows "—" when its multiplier is
         * zero, e.g. the decrease row at 100%.
         */
        val rows: List<ResultRow>
            get() = listOf(
                ResultRow("Increased by ${Num.percent(percent)}", Num.string(increased),
                    note = (if (delta.signum() < 0) "−" else "+") + Num.string(delta.abs()), weight = ResultRow.Weight.HEADLINE, tone = ResultRow.Tone.UP),
                ResultRow("Decreased by ${Num.percent(percent)}", Num.string(decreased),
                    note = (if (delta.signum() < 0) "+" else "−") + Num.string(delta.abs()), weight = ResultRow.Weight.HEADLINE, tone = ResultRow.Tone.DOWN),
                ResultRow("Amount of the change", Num.string(delta)),
                ResultRow("Before a ${Num.percent(percent)} increase",
                    reverseChange(original, percent)?.let(Num::string) ?: "—",
                    note = "reverse: original was this before the rise", weight = ResultRow.Weight.DETAIL),
                ResultRow("Before a ${Num.percent(percent)} decrease",
                    reverseChange(original, percent.negate())?.let(Num::string) ?: "—",
                    note = "reverse: original was this before the drop", weight = ResultRow.Weight.DETAIL),
            )
    }

    /** Applies the percent to value both as an increase and as a decrease. */
    fun change(value: BigDecimal, percent: BigDecimal): ChangeResult {
        // movePointLeft is exact with no rounding. For 200 and 15, 3000 becomes 30.00, so
        // increased is 230.00 and decreased is 170.00.
        val delta = (value * percent).overHundred()
        return ChangeResult(
            original = value,
            percent = percent,
            increased = value + delta,
            decreased = value - delta,
            delta = delta,
        )
    }

    /**
     * The labeled reverse: the original P such that P * (1 + p/100) = final. For a decrease pass a
     * negative percent (so the multiplier is below 1). Null when the multiplier is zero.
     */
    fun reverseChange(finalValue: BigDecimal, percent: BigDecimal): BigDecimal? {
        // 10% gives 1.10, so a final 110 gives 100. A -100% percent makes the multiplier zero, and
        // the result is null.
        val multiplier = BigDecimal.ONE + percent.overHundred()
        return Num.divide(finalValue, multiplier)
    }

    /**
     * Relationship between two numbers: X is what percent of Y, the reverse view, the percent
     * change between them, and the difference. Each row is labeled and closed-form.
     */
    data class Relationship(val a: BigDecimal, val b: BigDecimal) {
        /** X is this % of Y: (a / b) * 100. Null when b is zero. */
        val aOfB: BigDecimal? get() = Num.divide(a * HUNDRED, b)

        /** Y is this % of X: (b / a) * 100. Null when a is zero. */
        val bOfA: BigDecimal? get() = Num.divide(b * HUNDRED, a)

        /** Change from X to Y: ((b - a) / |a|) * 100. Null when a is zero. */
        val changeAToB: BigDecimal? get() = Num.divide((b - a) * HUNDRED, Num.abs(a))

        /** Difference: b - a. Always defined. */
        val absoluteDifference: BigDecimal get() = b - a

        /**
         * With a=50 and b=200 the rows are 25%, 400%, +300% and 150. Dividing by |a| keeps the
         * sign of b-a: a=-50 and b=-25 gives +50%.
         */
        val rows: List<ResultRow>
            get() = buildList {
                // When b is zero this row stays, marked undefined. When a is zero the next two
                // rows are left out.
                aOfB?.let { add(ResultRow("X is this much of Y", Num.percent(it), weight = ResultRow.Weight.HEADLINE)) }
                    ?: add(ResultRow("X is this much of Y", "undefined", note = "Y is zero", weight = ResultRow.Weight.HEADLINE))
                bOfA?.let { add(ResultRow("Y is this much of X", Num.percent(it))) }
                changeAToB?.let { c ->
                    add(ResultRow.signed("Change X → Y", Num.percent(c, signed = true), c,
                        note = if (c.signum() >= 0) "increase" else "decrease"))
                }
                // Always present, even when both a and b are zero.
                add(ResultRow.signed("Difference (Y − X)", Num.string(absoluteDifference), absoluteDifference))
            }
    }
}
