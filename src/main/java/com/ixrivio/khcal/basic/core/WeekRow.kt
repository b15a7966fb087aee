/*
 * Week row whose id is its first day's key, or the ISO week number if empty.
 */
package com.ixrivio.khcal.basic.core

data class WeekRow(val isoWeek: Int, val days: List<DayCell>) {
    val id: String get() = days.firstOrNull()?.key ?: isoWeek.toString()
}
