/*
 * Unit tests for the calendar helpers: date checks and formatting, month grids, and spans that
 * count days, weekends and daylight-saving shifts. Most cases pass a UTC DateOptions so results do
 * not depend on the machine's zone. The Berlin case uses a real zone so that a span crosses a
 * clock change.
 */
package com.ixrivio.khcal.basic.core

import org.junit.Assert.*
import org.junit.Test
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

class DatesTest {
    private fun d(y: Int, m: Int, day: Int) = LocalDate.of(y, m, day)
    /**
     * UTC has no clock changes, so spans built with it never report a shift.
     */
    private val utc = DateOptions(zone = ZoneOffset.UTC)

    @Test fun calendarKit() {
        // A day that does not exist, such as day 31 of February, gives null instead of rolling
        // into March.
        assertNull(CalendarKit.makeLocalDate(31, 2, 2026))
        assertEquals(d(2024, 2, 29), CalendarKit.makeLocalDate(29, 2, 2024))
        assertEquals(29, CalendarKit.daysInMonth(2, 2024))
        assertEquals(1, CalendarKit.isoWeek(d(2026, 1, 1)))
        // ISO weeks start on Monday and week 1 holds the year's first Thursday, so a year that
        // starts on a Friday opens in week 53 of the year before.
        assertEquals(53, CalendarKit.isoWeek(d(2027, 1, 1)))
        assertEquals(DayOfWeek.SUNDAY, CalendarKit.weekdaysSundayFirst.first())
        assertEquals(DayOfWeek.SATURDAY, CalendarKit.weekdaysSundayFirst.last())
        val midnight = LocalDateTime.of(2026, 7, 1, 0, 7)
        val afternoon = LocalDateTime.of(2026, 7, 1, 13, 5, 9)
        // The 24-hour clock pads the hour to two digits and shows seconds only when asked; the
        // 12-hour clock shows hour 0 as 12 AM and does not pad.
        assertEquals("00:07", CalendarKit.clock(midnight, false))
        assertEquals("12:07 AM", CalendarKit.clock12(midnight))
        assertEquals("13:05", CalendarKit.clock(afternoon, false))
        assertEquals("13:05:09", CalendarKit.clock(afternoon, true))
        assertEquals("1:05 PM", CalendarKit.clock12(afternoon))
        assertEquals("1 July 2026", CalendarKit.fullDate(d(2026, 7, 1)))
        assertEquals("Wednesday, 1 July 2026", CalendarKit.longDate(d(2026, 7, 1)))
    }

    @Test fun monthGrid() {
        val feb = CalendarGrid.month(d(2027, 2, 15), utc)
        // A 28-day February that starts on a Monday fills exactly four Monday-first rows, with no
        // days from other months.
        assertEquals(4, feb.size)
        assertEquals(d(2027, 2, 1), feb[0].days[0].date)
        assertEquals(d(2027, 2, 28), feb[3].days[6].date)
        assertTrue(feb.all { r -> r.days.all { it.inPeriod } })

        val mar = CalendarGrid.month(d(2026, 3, 1), DateOptions(weekendRule = WeekendRule.FRI_SAT), today = d(2026, 3, 10))
        // A month that starts on a Sunday needs six Monday-first rows. The first row holds six
        // days of the month before, the last row holds only two days of this month, and each row
        // carries its ISO week, 9 to 14.
        assertEquals(6, mar.size)
        assertEquals((9..14).toList(), mar.map { it.isoWeek })
        assertEquals(d(2026, 2, 23), mar[0].days[0].date)
        assertEquals(listOf(false, false, false, false, false, false, true), mar[0].days.map { it.inPeriod })
        assertEquals(listOf(true, true, false, false, false, false, false), mar[5].days.map { it.inPeriod })
        val all = mar.flatMap { it.days }
        assertEquals(listOf(d(2026, 3, 10)), all.filter { it.isToday }.map { it.date })
        assertTrue(all.all { it.isWeekend == (it.date.dayOfWeek == DayOfWeek.FRIDAY || it.date.dayOfWeek == DayOfWeek.SATURDAY) })
        // Six rows of seven give 42 cells, and with Friday and Saturday as the weekend each row
        // has two, so 12.
        assertEquals(12, all.count { it.isWeekend })
    }

    @Test fun durationCounts() {
        // From the 30th to the 2nd two months later with a 28-day February is 31 days; the phrase
        // reads one month and two days.
        val span = DateMath.duration(d(2026, 1, 30), d(2026, 3, 2), utc)
        assertEquals(31, span.totalDays)
        assertEquals("1 month, 2 days", span.calendarPhrase)
        // Each day is either a workday or a weekend day, so the two counts add back to the total.
        assertEquals(span.totalDays, span.workdays + span.weekendDays)
        assertFalse(span.rows.any { it.label == "Direction" })
        val incl = DateMath.duration(d(2026, 1, 30), d(2026, 3, 2), utc.copy(includeEndDate = true))
        // Including the end date adds one day, and the first row notes this.
        assertEquals(32, incl.totalDays)
        assertEquals("end date included", incl.rows[0].note)
        val back = DateMath.duration(d(2026, 3, 2), d(2026, 1, 30), utc)
        // A reversed range still counts 31 days; only the extra Direction row marks it.
        assertEquals(31, back.totalDays)
        assertEquals("End date is before start date", back.rows.single { it.label == "Direction" }.value)
    }

    @Test fun countWeekendDays() {
        // 2026-01-01 is a Thursday; the 10 days hold Sat 3, Sun 4, Sat 10.
        assertEquals(3, DateMath.countWeekendDays(d(2026, 1, 1), 10, WeekendRule.SAT_SUN))
        // NONE treats no day as a weekend day.
        assertEquals(0, DateMath.countWeekendDays(d(2026, 1, 1), 10, WeekendRule.NONE))
    }

    @Test fun daylightSavingShift() {
        val berlin = DateMath.duration(d(2026, 3, 28), d(2026, 3, 30), DateOptions(zone = ZoneId.of("Europe/Berlin")))
        assertTrue(berlin.hasDstShift)
        // The range crosses the spring night when clocks go forward in Berlin, so the span loses
        // an hour and the shift row shows minus one hour.
        assertEquals("−1h 00m 00s", berlin.rows.single { it.label == "Daylight-saving shift" }.value)
        val utcSpan = DateMath.duration(d(2026, 3, 28), d(2026, 3, 30), utc)
        assertFalse(utcSpan.hasDstShift)
        // With no shift, the row is left out entirely.
        assertFalse(utcSpan.rows.any { it.label == "Daylight-saving shift" })
    }
}
