package com.ixrivio.khcal.basic.core

import java.math.BigDecimal

/**
 * The four-function engine behind the Basic Calculator.
 *
 * It is deliberately UI-free: every button action in the view is one of the
 * small named operations below, the display string is derived from state, and
 * the whole engine can be exercised by unit tests without any Android runtime.
 *
 * Behaviour mirrors a desktop calculator:
 *  - digits/decimal accumulate into a *typed* entry buffer and update the
 *    display live, so every keystroke appears on screen as it is pressed
 *  - an operation folds the typed entry into **one running total** you watch
 *    climb: `6 + 5 =` leaves the total `11`, and `+ 5 =` makes it `16`. Typing
 *    a fresh number after `=` starts a brand-new total.
 *  - `=` *commits* the running total; further `=` repeat the last operation
 *  - clearing / edits work on whichever value is currently on screen
 *  - divide-by-zero surfaces as an error until the next edit
 */
class Calculator {

    /** The four supported operations. */
    enum class Operation(val symbol: String) {
        ADD("+"),
        /**
         * These are Unicode minus, times and division signs, not ASCII, and they appear in the
         * expression and tape text.
         */
        SUBTRACT("−"),
        MULTIPLY("×"),
        DIVIDE("÷");

        /** True for + and −; after these, `%` takes a fraction of the left operand. */
        val isAdditive: Boolean get() = this == ADD || this == SUBTRACT
    }

    /**
     * One committed line of the on-screen tape (newest first): which
     * operation/equation gave which result.
     */
    data class TapeEntry(
        val id: Int,
        val expression: String,
        val result: BigDecimal,
    ) {
        val resultText: String get() = format(result)
    }

    // ---- committed state --------------------------------------------------
    private var current: BigDecimal = BigDecimal.ZERO     // last value shown / carried in
    private var stored: BigDecimal? = null               // left operand of a pending op
    private var pending: Operation? = null               // operation waiting for its RHS
    /**
     * Set by each committed `=` and cleared only by clearAll, so repeated `=` still works after
     * CE.
     */
    private var repeatOperation: Operation? = null
    private var repeatOperand: BigDecimal? = null        // for repeated `=`

    /** The error text shown instead of a number (e.g. divide by zero), or null. */
    var error: String? = null
        private set
    private val entries = mutableListOf<TapeEntry>()     // newest first; survives every reset
    private var tapeCounter = 0

    // ---- typing state -----------------------------------------------------
    private var typed: String = ""          // text currently being typed ("" = none)
    /**
     * True means the next digit or point replaces the entry instead of extending it.
     */
    private var startNewEntry: Boolean = true
    private var expressionSoFar: String = ""

    // ---- readable state for the UI ---------------------------------------

    /** The line above the display: the stored operand and pending operation, else ''. */
    val expression: String
        get() {
            // No pending expression is shown while the error text fills the display.
            if (error != null) return ""
            val left = stored
            val op = pending
            return if (left != null && op != null) "${format(left)} ${op.symbol}" else expressionSoFar
        }

    /** The value on screen: the typed entry if any, else the current value. */
    val value: BigDecimal
        get() = if (typed.isEmpty()) current else Num.parse(typed) ?: BigDecimal.ZERO

    /** The main display text, grouped with thousands separators. */
    val display: String
        get() = error ?: if (typed.isEmpty()) format(current) else formatTyped(typed)

    /** True when an error (e.g. divide by zero) is shown and awaiting a clear/edit. */
    val hasError: Boolean get() = error != null

    /** True when nothing is entered, pending or in error. */
    val isClear: Boolean
        get() = current.signum() == 0 && typed.isEmpty() && stored == null && pending == null && error == null

    // ---- input ------------------------------------------------------------

    /** Append a digit `0..9` (anything else is ignored). Starts a fresh entry when the previous one is done. */
    fun digit(d: Int) {
        if (d !in 0..9) return
        // A digit after an error starts over from a full reset, including any pending operation.
        if (error != null) clearAll()
        if (startNewEntry) {
            typed = ""
            startNewEntry = false
        }
        // A lone zero is replaced rather than extended, so typing 0 then 7 shows 7, and "-0" keeps
        // only its sign.
        if (typed == "0") typed = ""           // no leading zeros
        if (typed == "-0") typed = "-"
        // Never exceed maxDigits digits.
        if (typed.count { it.isDigit() } >= maxDigits) return
        typed += d
    }

    /** Add a decimal point (only one per entry). */
    fun decimalPoint() {
        if (error != null) clearAll()
        if (startNewEntry) {
            // A point on a fresh entry starts "0." rather than ".".
            typed = "0"
            startNewEntry = false
        }
        if (typed.isEmpty()) typed = "0"
        if (typed == "-") typed = "-0"
        if ("." in typed) return
        typed += "."
    }

    /** Flip the sign of the number currently on screen. */
    fun toggleSign() {
        if (error != null) return
        if (typed.isEmpty()) {
            current = current.negate()
        } else {
            // Only the typed text changes. "0" becomes "-0", which the leading-zero rule in digit
            // later trims to "-".
            typed = if (typed.startsWith("-")) typed.substring(1) else "-$typed"
        }
    }

    /** Delete the last typed character; with nothing typed, reset the value to 0. */
    fun backspace() {
        if (error != null) {
            clearAll()
            return
        }
        if (typed.isEmpty()) {
            // Only the shown value is reset; a pending operation and its stored operand stay, and
            // the 0 counts as the entry that the next operator folds in.
            current = BigDecimal.ZERO
            startNewEntry = false
            return
        }
        typed = typed.dropLast(1)
        // A bare "-" is not a number, so deleting down to it counts as clearing the entry.
        if (typed == "-" || typed.isEmpty()) {
            typed = ""
            current = BigDecimal.ZERO
            startNewEntry = false
        }
    }

    /** CE — clear the number currently on screen, keeping the running total. */
    fun clearEntry() {
        // The pending operation and stored total survive, so `6 + 5 CE 3 =` gives 9. The cleared 0
        // counts as the entry, so an operator folds it in: `6 + 5 CE + 3 =` gives 9 too.
        typed = ""
        current = BigDecimal.ZERO
        error = null
        startNewEntry = false
    }

    /** C — full reset of running total, pending op, ops and error (keeps the tape). */
    fun clearAll() {
        current = BigDecimal.ZERO
        typed = ""
        stored = null
        pending = null
        repeatOperation = null
        repeatOperand = null
        error = null
        startNewEntry = true
        expressionSoFar = ""
    }

    /** Wipe the tape (the only thing `C` does not touch). */
    fun clearTape() {
        entries.clear()
    }

    /** The committed tape, newest first (read-only). */
    val tape: List<TapeEntry> get() = entries

    // ---- operations -------------------------------------------------------

    /**
     * Apply an operation: fold the on-screen value into the running total.
     * So `6 + 5 =` leaves 11 on screen, and the next `+ 5 =` makes it 16.
     * Typing a fresh number after `=` starts a brand-new total.
     */
    fun operation(op: Operation) {
        if (error != null) return
        // Fold only when a number was entered after the last operator. Pressing a second operator
        // with nothing new typed just replaces the pending one, so `6 + ×` becomes `6 ×`.
        if (pending != null && !startNewEntry) {
            performPending(value)                                      // chain: fold it NOW
            if (error != null) return
        } else stored = value                                          // new total
        // After a fold, stored holds the new total, so the screen shows the running total, e.g. 11
        // after `6 + 5 +`.
        current = stored ?: value
        pending = op
        typed = ""
        startNewEntry = true
    }

    /**
     * `=` — commit the running total (accumulated + pending op). Repeating `=`
     * re-applies the last operation.
     */
    fun equals() {
        if (error != null) return
        val op = pending
        val left = stored
        if (op != null && left != null) {                              // commit a pending sum
            // With nothing typed after the operator, value is the running total put in current by
            // operation, so `6 + =` gives 12.
            val right = value
            val lineText = "${format(left)} ${op.symbol} ${format(right)}"
            val result = apply(left, op, right)
            if (result == null) {
                // typed is cleared so value no longer reads the entry; stored and pending are left
                // in place.
                error = DIVIDE_BY_ZERO
                typed = ""
                return
            }
            current = result
            repeatOperation = op
            repeatOperand = right
            pending = null
            stored = null
            record(lineText, result)
        } else if (repeatOperation != null && repeatOperand != null) { // repeated `=`
            // The left operand is whatever is on screen, so typing a new number and pressing `=`
            // applies the last step to it: after `2 + 3 =`, `10 =` gives 13.
            val left = value
            val op = repeatOperation!!
            val right = repeatOperand!!
            val lineText = "${format(left)} ${op.symbol} ${format(right)}"
            val result = apply(left, op, right)
            if (result == null) {
                error = DIVIDE_BY_ZERO
                typed = ""
                return
            }
            current = result
            record(lineText, result)
        } else {
            current = value                                            // plain `5 =` restates 5
        }
        typed = ""
        startNewEntry = true
        expressionSoFar = ""
    }

    /**
     * `%` — desktop semantics: after `+`/`−` it takes that fraction of the base
     * (`200 + 5 %` → 10); otherwise the value is just divided by 100.
     */
    fun percent() {
        if (error != null) return
        val v = value
        current = if (pending?.isAdditive == true && stored != null) {
            // `200 + 5 %` gives 200 × 5 / 100 = 10, which then stands in for the 5 as the right
            // operand.
            Num.divide(stored!!.multiply(v), HUNDRED) ?: BigDecimal.ZERO
        } else {
            Num.divide(v, HUNDRED) ?: BigDecimal.ZERO
        }
        typed = ""
        // Left false so the percent result counts as a typed operand: a following operator folds
        // it into the pending operation, and `=` uses it as the right side.
        startNewEntry = false
    }

    /** Commit a typed operand into the running total: `stored = stored <op> rhs`. */
    private fun performPending(rhs: BigDecimal) {
        val op = pending ?: return
        val left = stored ?: return
        val lineText = "${format(left)} ${op.symbol} ${format(rhs)}"
        val result = apply(left, op, rhs)
        // On error, stored and pending keep their values, and every operation is refused until a
        // digit, point, backspace or clear.
        if (result == null) {                       // divide by zero
            error = DIVIDE_BY_ZERO
            typed = ""
            return
        }
        stored = result
        current = result
        pending = null
        record(lineText, result)                    // a committed tape line
    }

    /** Add a committed line to the tape (newest first). */
    private fun record(expression: String, result: BigDecimal) {
        // Ids come from a counter that clearTape never resets, so they stay unique for the life of
        // the engine.
        entries.add(0, TapeEntry(++tapeCounter, expression, result))
        // The oldest lines sit at the end, so trimming to TAPE_LIMIT drops them first.
        while (entries.size > TAPE_LIMIT) entries.removeAt(entries.size - 1)
    }

    /** Load a programmatic result into the running total. */
    fun load(value: BigDecimal) {
        error = null
        // stored and pending are untouched, so a loaded value becomes the right operand of any
        // pending operation; like a percent result, it counts as typed, so an operator folds it in.
        current = value
        typed = ""
        startNewEntry = false
    }

    companion object {
        /** Maximum number of digits that can be typed into one entry. */
        const val maxDigits = 15

        /** Maximum tape entries kept in memory. */
        private const val TAPE_LIMIT = 40

        private const val DIVIDE_BY_ZERO = "Cannot divide by zero"

        /** `100` for the `%` operation. */
        private val HUNDRED = BigDecimal(100)

        /** Apply `left <op> right`, or null on divide-by-zero. */
        internal fun apply(left: BigDecimal, op: Operation, right: BigDecimal): BigDecimal? =
            when (op) {
                Operation.ADD -> left.add(right)
                Operation.SUBTRACT -> left.subtract(right)
                Operation.MULTIPLY -> left.multiply(right)
                Operation.DIVIDE -> Num.divide(left, right)
            }

        /** Format a value for the display: thousands separators, tidy digits. */
        fun format(value: BigDecimal): String = Num.string(value, displayPlaces)

        /**
         * Format a raw typed buffer for live display: the integer part gets
         * thousands separators, the sign and any fractional part are kept
         * exactly as typed.
         */
        fun formatTyped(raw: String): String {
            val negative = raw.startsWith("-")
            val body = if (negative) raw.substring(1) else raw
            val parts = body.split(".", limit = 2)
            val intPart = grouped(parts[0])
            val sign = if (negative) "-" else ""
            return if ("." in body) {
                // The fraction is kept as typed, including a trailing point, so "1234." shows as
                // "1,234." mid-entry.
                val frac = ("." + (parts.getOrElse(1) { "" }))
                sign + intPart + frac
            } else sign + intPart
        }

        /** Group a non-negative integer digit string with thousands separators. */
        private fun grouped(digits: String): String {
            // Short strings, including an empty one, need no separator and come back unchanged.
            if (digits.length <= 3) return digits
            val sb = StringBuilder()
            var n = 0
            for (c in digits.reversed()) {
                // A comma goes before every third digit counted from the right: "1234567" becomes
                // "1,234,567".
                if (n > 0 && n % 3 == 0) sb.append(',')
                sb.append(c)
                n++
            }
            return sb.reverse().toString()
        }

        /** Fractional digits kept on screen. */
        const val displayPlaces = 10
    }
}
