package com.ixrivio.khcal.basic.ui

/**
 * A whole feature that ADVANCED opens, with the title shown for it.
 */
enum class LockedArea(val title: String) {
    /**
     * Titles are display text: LIBRARY is shown to users as History.
     */
    CALCULATOR("Calculator"),
    NOTES("Notes"),
    CALENDAR("Calendar"),
    DATES("Dates and time"),
    PERCENTAGE("Percentage"),
    CONVERTER("Converter"),
    LIBRARY("History"),
}
