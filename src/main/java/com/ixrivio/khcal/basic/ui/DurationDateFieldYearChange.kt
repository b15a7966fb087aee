/*
 * Handles each edit of the year box: it keeps at most four digits, stores them, then passes all
 * three boxes to push.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/** The "year" box — four digits. */
internal class DurationDateFieldYearChange(
    private val year: MutableState<String>,
    private val day: MutableState<String>,
    private val month: MutableState<String>,
    private val date: LocalDate,
    private val onChange: (LocalDate) -> Unit,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        // Example: "20245" becomes "2024", so digits past the fourth are dropped.
        year.value = raw.filter(Char::isDigit).take(4)
        push(date, onChange, day.value, month.value, year.value)
    }
}
