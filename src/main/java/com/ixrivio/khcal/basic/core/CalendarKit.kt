/*
 * Turns java.time values into fixed US-English names, ISO day keys, day counts and clock strings,
 * so the output never changes with the device language. Every member is a stateless function on
 * one object. longDate is built from weekdayLong and fullDate, and fullDate calls monthLong in
 * turn. The Instant overloads first convert through a zone the caller passes in, and only then
 * does any formatting happen.
 */
package com.ixrivio.khcal.basic.core

import java.time.DateTimeException
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Month
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.IsoFields
import java.util.Locale

/**
 * Date names, keys and counts shared by the calendar, the date tools, notes and history.
 * English names and ASCII digits whatever the device locale, as [Num] and [hms] do.
 */
object CalendarKit {

    /**
     * DayOfWeek.entries runs Monday to Sunday. Dropping the last entry and putting SUNDAY in front
     * gives seven days, Sunday to Saturday, with no day repeated.
     */
    val weekdaysSundayFirst: List<DayOfWeek> = listOf(DayOfWeek.SUNDAY) + DayOfWeek.entries.dropLast(1)

    /**
     * Locale.US fixes the short name, such as "Wed", whatever language the device uses.
     */
    fun weekdayShort(day: DayOfWeek): String = day.getDisplayName(TextStyle.SHORT, Locale.US)

    fun weekdayLong(day: DayOfWeek): String = day.getDisplayName(TextStyle.FULL, Locale.US)

    fun weekdayLong(date: LocalDate): String = weekdayLong(date.dayOfWeek)

    fun monthLong(month: Month): String = month.getDisplayName(TextStyle.FULL, Locale.US)

    fun monthLong(date: LocalDate): String = monthLong(date.month)

    /** The date, or null when no such day exists (31 February, month 13). */
    fun makeLocalDate(day: Int, month: Int, year: Int): LocalDate? =
        try { LocalDate.of(year, month, day) } catch (_: DateTimeException) { null }

    /**
     * YearMonth.of throws DateTimeException for a month outside 1..12, where makeLocalDate returns
     * null instead. Month 2 gives 29 in a leap year and 28 otherwise.
     */
    fun daysInMonth(month: Int, year: Int): Int = YearMonth.of(year, month).lengthOfMonth()

    /**
     * ISO weeks run Monday to Sunday, and week 1 is the week that holds the year's first Thursday.
     * Days near the turn of a year can therefore fall in week 52 or 53 of the year before, or in
     * week 1 of the year after.
     */
    fun isoWeek(date: LocalDate): Int = date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)

    /** A stable key for a day: its ISO form, "2026-07-01". */
    fun dayKey(date: LocalDate): String = date.toString()

    /** Days from [from] to [to]; negative when [to] comes first. */
    fun dayCount(from: LocalDate, to: LocalDate): Long = ChronoUnit.DAYS.between(from, to)

    /** "Wednesday, 1 July 2026". */
    fun longDate(date: LocalDate): String = "${weekdayLong(date)}, ${fullDate(date)}"

    /** "1 July 2026". */
    fun fullDate(date: LocalDate): String = "${date.dayOfMonth} ${monthLong(date)} ${date.year}"

    /**
     * Drops the time of day, so only the date reaches the formatter.
     */
    fun fullDate(dateTime: LocalDateTime): String = fullDate(dateTime.toLocalDate())

    /**
     * One instant can fall on different calendar days in different zones, and the zone passed in
     * decides which day is returned.
     */
    fun dateIn(instant: Instant, zone: ZoneId): LocalDate = instant.atZone(zone).toLocalDate()

    /**
     * Gives the local wall-clock time in that zone, which is the form clock and clock12 take.
     */
    fun dateTimeIn(instant: Instant, zone: ZoneId): LocalDateTime = instant.atZone(zone).toLocalDateTime()

    /** 24-hour "13:05", or "13:05:09" with [seconds]. */
    fun clock(time: LocalDateTime, seconds: Boolean): String =
        if (seconds) String.format(Locale.US, "%02d:%02d:%02d", time.hour, time.minute, time.second)
        else String.format(Locale.US, "%02d:%02d", time.hour, time.minute)

    /** 12-hour "1:05 PM"; hour 0 reads 12 AM. */
    fun clock12(time: LocalDateTime): String = String.format(
        Locale.US, "%d:%02d %s",
        if (time.hour % 12 == 0) 12 else time.hour % 12,
        time.minute,
        if (time.hour < 12) "AM" else "PM",
    )
}
