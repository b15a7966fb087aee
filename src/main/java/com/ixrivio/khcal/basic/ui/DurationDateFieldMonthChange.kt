/*
 * Handles each edit of the month box: it keeps only digits, stores them, then passes the fixed
 * date, onChange and all three boxes to push.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/** The "month" box — two digits, like the day box. */
internal class DurationDateFieldMonthChange(
    private val month: MutableState<String>,
    private val day: MutableState<String>,
    private val year: MutableState<String>,
    private val date: LocalDate,
    private val onChange: (LocalDate) -> Unit,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        // Example: "1a23" becomes "12", because non-digits are dropped before the two-character
        // cut.
        month.value = raw.filter(Char::isDigit).take(2)
        push(date, onChange, day.value, month.value, year.value)
    }
}
