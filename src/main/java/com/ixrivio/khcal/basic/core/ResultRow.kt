package com.ixrivio.khcal.basic.core

import java.math.BigDecimal

/**
 * One line of a calculator's output.
 */
data class ResultRow(
    val label: String,
    val value: String,
    /** Optional secondary note, e.g. "≈ 2 years, 5 months, 16 days". */
    val note: String? = null,
    val weight: Weight = Weight.PRIMARY,
    /** Semantic tone of the row. */
    val tone: Tone = Tone.NEUTRAL,
) {
    enum class Weight { HEADLINE, PRIMARY, DETAIL }

    enum class Tone { NEUTRAL, UP, DOWN }

    /** Plain-text rendering of this row. */
    val plainText: String
        get() = if (note != null) "$label: $value  ($note)" else "$label: $value"

    /**
     * Tone comes only from amount; the display value string is never parsed, so a caller must pass
     * a matching amount or the colour will disagree with the text.
     */
    companion object {
        /**
         * Picks the signed tone of [amount]: up for a gain, down for a loss,
         * neutral for zero. Use to colour a row by the sign of its value.
         */
        fun signed(
            label: String,
            value: String,
            amount: BigDecimal,
            note: String? = null,
            weight: Weight = Weight.PRIMARY,
        ): ResultRow = ResultRow(
            label = label,
            value = value,
            note = note,
            weight = weight,
            tone = when {
                // signum() ignores scale, so 0.00, -0.0 and 0 all fall through to NEUTRAL, whereas
                // equals against BigDecimal.ZERO would treat 0.00 as non-zero.
                amount.signum() > 0 -> Tone.UP
                amount.signum() < 0 -> Tone.DOWN
                else -> Tone.NEUTRAL
            },
        )
    }
}

/** Joins rows into plain text (one row per line). */
fun List<ResultRow>.plainText(): String = joinToString("\n") { it.plainText }
