/*
 * Decides which weekdays count as weekend, offers named presets looked up by id, and builds a
 * readable summary in the calendar's Sunday-first order.
 */
package com.ixrivio.khcal.basic.core

import java.time.DayOfWeek
import java.time.LocalDate

data class WeekendRule(val days: Set<DayOfWeek>) {
    fun isWeekend(day: DayOfWeek): Boolean = day in days
    fun isWeekend(date: LocalDate): Boolean = isWeekend(date.dayOfWeek)

    /**
     * Walks the Sunday-first weekday list rather than the unordered set, so labels follow calendar
     * order: FRI_SUN yields Sunday's label before Friday's.
     */
    val summary: String
        get() = if (days.isEmpty()) "No weekend"
        else CalendarKit.weekdaysSundayFirst.filter { it in days }
            .joinToString(" + ") { CalendarKit.weekdayShort(it) }

    data class Preset(val id: String, val name: String, val rule: WeekendRule)

    companion object {
        val SAT_SUN = WeekendRule(setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY))
        val FRI_SAT = WeekendRule(setOf(DayOfWeek.FRIDAY, DayOfWeek.SATURDAY))
        val FRI_SUN = WeekendRule(setOf(DayOfWeek.FRIDAY, DayOfWeek.SUNDAY))
        val FRI_ONLY = WeekendRule(setOf(DayOfWeek.FRIDAY))
        val SUN_ONLY = WeekendRule(setOf(DayOfWeek.SUNDAY))
        /**
         * With an empty set, isWeekend is always false and summary reads "No weekend".
         */
        val NONE = WeekendRule(emptySet())

        val presets: List<Preset> = listOf(
            Preset("sat-sun", "Saturday & Sunday", SAT_SUN),
            Preset("fri-sat", "Friday & Saturday (Gulf)", FRI_SAT),
            Preset("fri-sun", "Friday & Sunday", FRI_SUN),
            Preset("fri", "Friday only", FRI_ONLY),
            Preset("sun", "Sunday only", SUN_ONLY),
            Preset("none", "No weekend (7-day week)", NONE),
        )

        /**
         * Returns null for an unknown id; ids must match exactly.
         */
        fun preset(id: String): Preset? = presets.firstOrNull { it.id == id }
    }
}
