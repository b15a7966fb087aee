package com.ixrivio.khcal.basic.core

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields

/**
 * Pure assembly of the real month grid shown by the Calendar view.
 *
 * The grid holds up to [weekRowsPerMonth] rows of seven days. The first row is
 * the week that starts on or before the 1st, and rows stop once the month's
 * last day has been shown, so leading/trailing days belong to the neighbouring
 * months and are flagged `inPeriod = false`. No Compose; "today" is passed in
 * and only defaults to the clock.
 */
object CalendarGrid {

    /** Maximum week rows per month grid. */
    const val weekRowsPerMonth = 6

    // Weeks always start on the ISO first day of the week.
    private val weekStart: DayOfWeek = WeekFields.ISO.firstDayOfWeek

    /** Weekday headings in grid order, locale short or long form. */
    fun weekdayHeadings(short: Boolean = true): List<String> {
        val result = ArrayList<String>(7)
        for (offset in 0 until 7) {
            // DayOfWeek.plus wraps around, so the offsets walk from the week start through the
            // next six days.
            val day = weekStart.plus(offset.toLong())
            result.add(if (short) CalendarKit.weekdayShort(day) else CalendarKit.weekdayLong(day))
        }
        return result
    }

    /** The grid header title, e.g. “July 2026”. */
    fun title(anchor: LocalDate): String =
        CalendarKit.monthLong(anchor.month) + " " + anchor.year

    /** The week start on or before [containing]. */
    fun startOfWeek(containing: LocalDate): LocalDate =
        containing.with(TemporalAdjusters.previousOrSame(weekStart))

    /**
     * Build the week rows for [containing]'s month.
     *
     * @param today the real today for the today flags (injectable so
     *   rendering is deterministic).
     * @return at most [weekRowsPerMonth] rows each holding seven cells, from
     *   the week containing the 1st to the week containing the last day.
     */
    fun month(containing: LocalDate, options: DateOptions, today: LocalDate = LocalDate.now()): List<WeekRow> {
        val month = containing.monthValue
        val year = containing.year
        // If the 1st can't be built, the grid is empty.
        val first = CalendarKit.makeLocalDate(1, month, year) ?: return emptyList()
        val length = CalendarKit.daysInMonth(month, year)
        // The first row begins on the week start on or before the 1st, so it may open with days
        // from the previous month.
        var cursor = startOfWeek(first)
        val rows = ArrayList<WeekRow>()
        // Six rows suffice for any month: a 31-day month whose 1st is the last day of a row spans
        // six weeks.
        while (rows.size < weekRowsPerMonth) {
            val cells = ArrayList<DayCell>(7)
            for (i in 0..6) {
                val date = cursor.plusDays(i.toLong())
                cells.add(cell(date, inPeriod = date.monthValue == month && date.year == year, options = options, today = today))
            }
            // The week number is taken from the row's first day, the week start.
            rows.add(WeekRow(CalendarKit.isoWeek(cursor), cells))
            cursor = cursor.plusDays(7)
            // Stop once the last row reaches past or onto the month's last day.
            val lastCell = rows.last().days.last()
            // Stop when the row ends in the next month or exactly on the last day. A 28-day month
            // whose 1st falls on the week start fills exactly four rows.
            if (lastCell.date.monthValue != month || lastCell.dayNumber >= length) {
                break
            }
        }
        return rows
    }

    /** One grid cell for a calendar day, with the view-model flags computed. */
    private fun cell(
        date: LocalDate,
        inPeriod: Boolean,
        options: DateOptions,
        today: LocalDate,
    ): DayCell = DayCell(
        CalendarKit.dayKey(date),
        date,
        date.dayOfMonth,
        date.monthValue,
        inPeriod,
        date == today,
        options.weekendRule.isWeekend(date.dayOfWeek),
    )

    /**
     * Move the grid anchor by [months]. Day-of-month clamps, so stepping from
     * Jan 31 lands on the last valid day instead of throwing.
     */
    fun addMonths(anchor: LocalDate, months: Int): LocalDate =
        anchor.plusMonths(months.toLong())
}
