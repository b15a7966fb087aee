/*
 * Passes the today value captured at construction to onChange on every click.
 */
package com.ixrivio.khcal.basic.ui

import java.time.LocalDate

internal class DurationDateFieldTodayClick(
    private val onChange: (LocalDate) -> Unit,
    private val today: LocalDate,
) : () -> Unit {
    override fun invoke() {
        onChange(today)
    }
}
