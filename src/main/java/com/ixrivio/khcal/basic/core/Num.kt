package com.ixrivio.khcal.basic.core

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Deterministic decimal math on BigDecimal, locale-INDEPENDENT parsing, and grouped presentation.
 *
 * Output is plain fixed-point and never goes scientific. No floating point, no IO, no Android.
 *
 * parse() reads the human text people actually type: comma as a thousands separator and dot as the
 * decimal point ("4,450.0101"), Arabic and Persian digits, accounting-style parentheses for a
 * negative ("(1,250.00)"), and a leading +/- sign. It uses one grammar on every device - it never
 * depends on the device locale.
 */
object Num {

    /**
     * 34 significant digits with HALF_UP, so a non-terminating quotient such as 1/3 is cut off
     * instead of throwing.
     */
    private val DIVISION = MathContext(34, RoundingMode.HALF_UP)

    // Fixed symbol set so grouping/decimal separators never follow the device locale.
    private val POSIX = DecimalFormatSymbols(Locale.US)

    /**
     * Parses a user-typed number, locale-independently.
     *
     * Accepts an optional leading sign, an optional surrounding parenthesis pair for a negative,
     * grouping separators (`,`, `.`, apostrophe, space or thin space), a `.` or `,` decimal point
     * chosen by position, and non-ASCII decimal digits such as Arabic (U+0660-0669) and Persian
     * (U+06F0-06F9). It rejects a value with no digits, and it never relies on the device locale.
     */
    fun parse(raw: String?): BigDecimal? {
        if (raw == null) return null
        var s = raw.trim().ifEmpty { return null }

        // Normalize Unicode minus-ish dashes to ASCII and fold non-ASCII decimal digits to 0-9.
        s = s.replace('\u2212', '-').replace('\u2013', '-').replace('\u2014', '-')
        s = buildString(s.length) {
            for (ch in s) {
                val d = Character.digit(ch, 10)
                // Any non-ASCII character with a base-10 value becomes its ASCII digit, e.g.
                // U+0663 becomes '3'. ASCII digits pass through unchanged.
                if (d in 0..9 && (!ch.isDigit() || ch >= '\u0080')) append(d) else append(ch)
            }
        }

        // Accounting negative: "(1,250.00)".
        var negative = false
        // The pair is stripped before the sign step, so "(-5)" flips negative twice and parses as
        // 5. A bare "()" is left alone and later yields no digits, so it returns null.
        if (s.length > 2 && s.startsWith("(") && s.endsWith(")")) {
            negative = true
            s = s.substring(1, s.length - 1)
        }

        // Keep digits, decimal separators, grouping separators, and a leading sign. Sign
        // characters past the start are dropped.
        s = buildString {
            for (ch in s) {
                when {
                    ch in '0'..'9' -> append(ch)
                    ch == '.' || ch == ',' || ch == '\'' || ch == ' ' || ch == '\u2009' -> append(ch)
                    (ch == '-' || ch == '+') && isEmpty() -> append(ch)
                }
            }
        }

        // Sign: a single leading '-' negates.
        when {
            s.startsWith("-") -> { negative = !negative; s = s.substring(1) }
            s.startsWith("+") -> { s = s.substring(1) }
        }

        // Decide the decimal separator. With both '.' and ',' present, the rightmost kind is the
        // decimal point. A lone '.' is the decimal point unless it repeats; a lone ',' is the
        // decimal point unless it looks like grouping. Every other mark is a grouping separator
        // and is stripped.
        val lastDot = s.lastIndexOf('.')
        val lastComma = s.lastIndexOf(',')
        val decimalChar: Char? = when {
            // The rightmost kind is the decimal point: "1.234,56" gives 1234.56 and "1,234.56"
            // gives 1234.56.
            lastDot >= 0 && lastComma >= 0 -> if (lastDot > lastComma) '.' else ','
            // Repeated dots are all grouping: "1.234.567" gives 1234567. A single dot is always
            // decimal, so "4.450" gives 4.45, unlike "4,450".
            lastDot >= 0 -> if (s.count { it == '.' } <= 1) '.' else null
            // "4,450" gives 4450 and "4,45" gives 4.45. ",450" has nothing before the comma, so it
            // gives 0.450.
            lastComma >= 0 -> if (looksLikeGrouping(s, ',', lastComma)) null else ','
            else -> null
        }

        val intPart: String
        val fracPart: String
        if (decimalChar != null) {
            val idx = s.lastIndexOf(decimalChar)
            intPart = s.substring(0, idx)
            fracPart = s.substring(idx + 1)
        } else {
            intPart = s
            fracPart = ""
        }

        // Strip grouping separators from each side.
        val intDigits = buildString { for (c in intPart) if (c in '0'..'9') append(c) }
        val fracDigits = buildString { for (c in fracPart) if (c in '0'..'9') append(c) }
        // Input with only marks, such as "+" or ".", has no digits.
        if (intDigits.isEmpty() && fracDigits.isEmpty()) return null

        val canonical = buildString {
            if (negative) append('-')
            // A leading decimal point gets a zero, so ".5" becomes "0.5".
            append(intDigits.ifEmpty { "0" })
            if (fracDigits.isNotEmpty()) { append('.'); append(fracDigits) }
        }
        return try { BigDecimal(canonical) } catch (_: NumberFormatException) { null }
    }

    // A mark is grouping, not a decimal point, when it appears more than once, or when exactly
    // three digits follow its last occurrence and something precedes it (4,450 / 1,000,000).
    private fun looksLikeGrouping(s: String, mark: Char, lastIndex: Int): Boolean {
        if (s.count { it == mark } > 1) return true
        val tail = s.substring(lastIndex + 1)
        return tail.length == 3 && lastIndex > 0 && tail.all { it in '0'..'9' }
    }

    /** Divides, or returns null when the divisor is zero. Never throws. */
    fun divide(a: BigDecimal, b: BigDecimal): BigDecimal? =
        if (b.signum() == 0) null else a.divide(b, DIVISION).stripTrailingZeros()

    fun round(value: BigDecimal, places: Int, mode: RoundingMode = RoundingMode.HALF_UP): BigDecimal =
        value.setScale(places, mode)

    fun abs(value: BigDecimal): BigDecimal = value.abs()

    /** Grouped, fixed-point string with trailing zeros stripped. Never scientific notation. */
    fun string(value: BigDecimal, maxPlaces: Int = 6, grouping: Boolean = true): String {
        // Rounds here so the mode is HALF_UP rather than DecimalFormat's own HALF_EVEN default.
        // With 6 places, 2.0000005 shows as 2.000001.
        val scaled = value.setScale(maxPlaces, RoundingMode.HALF_UP).stripTrailingZeros()
        val pattern = if (grouping) "#,##0.##########" else "0.##########"
        val fmt = DecimalFormat(pattern, POSIX)
        // This overrides the pattern's ten '#' places, so maxPlaces above 10 is still honoured.
        fmt.maximumFractionDigits = maxPlaces
        fmt.isGroupingUsed = grouping
        return fmt.format(scaled).let { if (it == "-0") "0" else it }
    }

    /** "12.5%" / "-25%": an already-computed percent value formatted without scientific notation. */
    fun percent(value: BigDecimal, maxPlaces: Int = 4, signed: Boolean = false): String {
        val text = string(value, maxPlaces)
        // Only a strictly positive value gets "+". Zero gets no sign, and a negative value already
        // carries "-" from string().
        return (if (signed && value.signum() > 0) "+" else "") + text + "%"
    }

    /**
     * Groups with commas on every device, e.g. 1234567 becomes "1,234,567".
     */
    fun int(value: Int): String = DecimalFormat("#,##0", POSIX).format(value)

    fun int(value: Long): String = DecimalFormat("#,##0", POSIX).format(value)
}
