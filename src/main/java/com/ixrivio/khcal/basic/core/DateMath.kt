package com.ixrivio.khcal.basic.core

import java.math.BigDecimal
import java.time.LocalDate
import java.time.Period
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs

/**
 * Date ↔ date arithmetic for the Basic layer.
 *
 * The calendar decomposition ([Duration.years]/[Duration.months]/[Duration.days]) comes
 * from [Period.between]. [Duration.elapsedSeconds] is measured between the two
 * start-of-day instants in the chosen zone, so a span that crosses a daylight-saving
 * transition reports the real elapsed time.
 */
object DateMath {

    /**
     * The span between two calendar days.
     *
     * @param from the first date (start)
     * @param to the second date (end)
     * @param options counting rules (see [DateOptions])
     */
    fun duration(from: LocalDate, to: LocalDate, options: DateOptions): Duration {
        // Order the dates so every count below is non-negative; the "Direction" row records that
        // they were swapped.
        val reversed = to < from
        val start = if (reversed) to else from
        val end = if (reversed) from else to
        val effectiveEnd = if (options.includeEndDate) end.plusDays(1) else end

        val totalDays = CalendarKit.dayCount(start, effectiveEnd)
        // With start never after effectiveEnd, the Period fields are all zero or positive. For
        // example, 2026-01-30 to 2026-03-02 gives 1 month and 2 days.
        val period = Period.between(start, effectiveEnd)
        // Weekends are counted over the same half-open range as totalDays, so workdays +
        // weekendDays = totalDays.
        val weekendDays = countWeekendDays(start, totalDays, options.weekendRule)
        // This measures real elapsed time between midnights in the zone. A span that crosses a
        // one-hour spring-forward transition gives 3,600 seconds less than totalDays × 86,400.
        val elapsedSeconds = ChronoUnit.SECONDS.between(
            start.atStartOfDay(options.zone),
            effectiveEnd.atStartOfDay(options.zone),
        )

        return Duration(
            start = start,
            end = end,
            effectiveEnd = effectiveEnd,
            reversed = reversed,
            options = options,
            totalDays = totalDays,
            years = period.years,
            months = period.months,
            days = period.days,
            totalMonths = ChronoUnit.MONTHS.between(start, effectiveEnd),
            totalWeeks = totalDays / 7,
            remainderDays = totalDays % 7,
            workdays = totalDays - weekendDays,
            weekendDays = weekendDays,
            elapsedSeconds = elapsedSeconds,
        )
    }

    /**
     * Counts weekend days in [days] days starting at [from]: every full week contributes
     * the size of the rule's weekend, and the remaining days are tested one by one.
     */
    fun countWeekendDays(from: LocalDate, days: Long, rule: WeekendRule): Long {
        if (days <= 0 || rule.days.isEmpty()) return 0
        // Every full 7-day run holds each weekday once, so it adds exactly the rule's size. For
        // example, 10 days under a two-day weekend gives 1 full week (2 weekend days) plus 3 tail
        // days tested below.
        var weekend = (days / 7) * rule.days.size
        val tail = days % 7
        for (i in 0 until tail) {
            // DayOfWeek.plus wraps, so Sunday plus 1 is Monday.
            if (rule.isWeekend(from.dayOfWeek.plus(i))) weekend++
        }
        return weekend
    }

    /** The computed span between two dates and the options it was counted with. */
    data class Duration(
        val start: LocalDate,
        val end: LocalDate,
        val effectiveEnd: LocalDate,
        val reversed: Boolean,
        val options: DateOptions,
        val totalDays: Long,
        val years: Int,
        val months: Int,
        val days: Int,
        val totalMonths: Long,
        val totalWeeks: Long,
        val remainderDays: Long,
        val workdays: Long,
        val weekendDays: Long,
        val elapsedSeconds: Long,
    ) {
        /** 86_400 × [totalDays] — the all-day-span baseline. */
        val nominalSeconds: Long get() = totalDays * 86_400L

        /** Whether the real elapsed seconds on [DateOptions.zone] differ from [nominalSeconds]. */
        val hasDstShift: Boolean get() = elapsedSeconds != nominalSeconds

        /** The calendar breakdown as a human phrase: "1 year, 2 months, 2 days". */
        val calendarPhrase: String
            get() {
                val parts = mutableListOf<String>()
                if (years != 0) parts += "$years year${plural(abs(years))}"
                if (months != 0) parts += "$months month${plural(abs(months))}"
                // With all fields zero this still yields "0 days" rather than an empty phrase.
                if (days != 0 || parts.isEmpty()) parts += "$days day${plural(abs(days))}"
                return parts.joinToString(", ")
            }

        /** The standard result-row set for a day span. */
        val rows: List<ResultRow>
            get() {
                // Hours, minutes and seconds use the nominal 86,400-second day. Real elapsed time
                // appears only in the daylight-saving row.
                val list = mutableListOf<ResultRow>(
                    ResultRow(
                        "Total days",
                        Num.int(totalDays),
                        if (options.includeEndDate) "end date included" else "end date not included",
                        ResultRow.Weight.HEADLINE,
                    ),
                    ResultRow("Calendar breakdown", calendarPhrase, weight = ResultRow.Weight.HEADLINE),
                    ResultRow(
                        "Workdays",
                        Num.int(workdays),
                        "weekend: ${options.weekendRule.summary}",
                        ResultRow.Weight.HEADLINE,
                    ),
                    ResultRow("From", CalendarKit.longDate(start)),
                    ResultRow("To", CalendarKit.longDate(end)),
                    ResultRow("Weeks and days", "${Num.int(totalWeeks)} week${plural(totalWeeks)} $remainderDays day${plural(remainderDays)}"),
                    ResultRow("Total weeks", ratio(totalDays, 7, 4)),
                    ResultRow("Total months", Num.int(totalMonths), "whole calendar months"),
                    ResultRow("Weekend days", Num.int(weekendDays)),
                    ResultRow("Hours", Num.int(totalDays * 24), weight = ResultRow.Weight.DETAIL),
                    ResultRow("Minutes", Num.int(totalDays * 1_440), weight = ResultRow.Weight.DETAIL),
                    ResultRow("Seconds", Num.int(nominalSeconds), weight = ResultRow.Weight.DETAIL),
                )
                if (hasDstShift) {
                    // The shift is positive when a fall-back hour was gained and negative when a
                    // spring-forward hour was lost.
                    val shift = elapsedSeconds - nominalSeconds
                    list += ResultRow(
                        "Daylight-saving shift",
                        (if (shift > 0) "+" else "−") + hms(abs(shift)),
                        "real elapsed time is ${dhms(elapsedSeconds)} in ${options.zone.id}",
                        ResultRow.Weight.DETAIL,
                    )
                }
                // The values above are magnitudes of the ordered span, so direction is only stated
                // here.
                if (reversed) {
                    list += ResultRow(
                        "Direction",
                        "End date is before start date",
                        "counts are shown as magnitudes",
                        ResultRow.Weight.DETAIL,
                    )
                }
                return list
            }
    }
}

/** "" for the singular, "s" for 0 or plural units. */
internal fun plural(count: Long): String = if (count == 1L) "" else "s"

/**
 * Int counts go through the Long rule, so 1 gives "" and 0 or -1 gives "s".
 */
internal fun plural(count: Int): String = plural(count.toLong())

/** [amount] / [per], rounded to [places] for display; zero when the division yields nothing. */
internal fun ratio(amount: Long, per: Long, places: Int): String =
    Num.string(Num.round(Num.divide(BigDecimal.valueOf(amount), BigDecimal.valueOf(per)) ?: BigDecimal.ZERO, places), places)

/** `2h 30m 00s` from whole seconds, prefixed with "−" when negative. */
fun hms(totalSeconds: Long): String {
    val s = abs(totalSeconds)
    val h = s / 3_600
    val m = (s % 3_600) / 60
    val sec = s % 60
    // Locale.US keeps ASCII digits whatever the device locale. For example, 9000 gives "2h 30m
    // 00s".
    return String.format(Locale.US, "%s%dh %02dm %02ds", if (totalSeconds < 0) "−" else "", h, m, sec)
}

/** `3 days, 2h 30m 00s` — day-bearing span for the elapsed-time note. */
fun dhms(totalSeconds: Long): String {
    val s = abs(totalSeconds)
    val days = s / 86_400
    val rest = s % 86_400
    // rest is never negative, so the sign is added here rather than by hms.
    if (days == 0L) return hms(rest).let { (if (totalSeconds < 0) "−" else "") + it }
    val sign = if (totalSeconds < 0) "−" else ""
    // For example, 90000 seconds gives "1 day, 1h 00m 00s".
    return String.format(
        Locale.US,
        "%s%s %s, %dh %02dm %02ds",
        sign,
        Num.int(days),
        if (days == 1L) "day" else "days",
        rest / 3_600,
        (rest % 3_600) / 60,
        rest % 60,
    )
}
