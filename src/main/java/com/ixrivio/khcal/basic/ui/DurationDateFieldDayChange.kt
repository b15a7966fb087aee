package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import java.time.LocalDate

/**
 * The "day" box in a [DurationDateField] takes only the first two digits of whatever the user types.
 */
internal class DurationDateFieldDayChange(
    private val day: MutableState<String>,
    private val month: MutableState<String>,
    private val year: MutableState<String>,
    private val date: LocalDate,
    private val onChange: (LocalDate) -> Unit,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        // Non-digits are dropped before the cut, so "1a23" keeps "12". The new day goes to push
        // with the other boxes' current text.
        day.value = raw.filter(Char::isDigit).take(2)
        push(date, onChange, day.value, month.value, year.value)
    }
}
