package com.ixrivio.khcal.basic.core

import java.time.LocalDate

/** One day of the month grid, with the flags the calendar draws it by. */
data class DayCell(
    val key: String,
    val date: LocalDate,
    val dayNumber: Int,
    val month: Int,
    /** False for the neighbouring months' days that pad the first and last rows. */
    val inPeriod: Boolean,
    val isToday: Boolean,
    val isWeekend: Boolean,
)
