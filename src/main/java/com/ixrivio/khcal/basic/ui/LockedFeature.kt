/*
 * Lists the features the basic build shows locked. Each entry carries the area it sits in, an
 * icon, and the three texts used by the locked control and its dialog. Screens either call
 * features(area) to get every entry of one area, or use one of the fixed lists in the companion,
 * which pick entries by hand and ignore area. Declaration order decides the order that features
 * returns.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.CurrencyExchange
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.TableChart
import androidx.compose.material.icons.filled.TextFormat
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.ViewDay
import androidx.compose.material.icons.filled.ViewWeek
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A feature that only KhCal ADVANCED has. Basic shows it locked: tapping it asks for ADVANCED
 * (see [Advanced.ask]).
 */
enum class LockedFeature(
    val area: LockedArea,
    val icon: ImageVector,
    /** Short text on the locked control. */
    val label: String,
    val title: String,
    val summary: String,
) {
    /**
     * label is the short text on the control, while title and summary fill the dialog. Two slots
     * may hold the same words, as they do for CURRENCY.
     */
    TRANSLATE(LockedArea.NOTES, Icons.Filled.Translate, "Translate", "Translation", "Translate text between languages."),
    SMART_PASTE(LockedArea.CALCULATOR, Icons.Filled.ContentPaste, "Paste", "Smart paste", "Paste numbers into the calculator."),
    NOTE_TABLES(LockedArea.NOTES, Icons.Filled.TableChart, "Table", "Note tables", "Notes with real tables."),
    RICH_NOTES(LockedArea.NOTES, Icons.Filled.TextFormat, "Formatting", "Rich notes", "Notes with formatted text."),
    HISTORY_SEARCH(LockedArea.LIBRARY, Icons.Filled.Search, "Search", "History search", "Search everything you have saved."),
    CURRENCY(LockedArea.CONVERTER, Icons.Filled.CurrencyExchange, "Currency", "Currency", "Convert between currencies."),
    EVERY_PERCENTAGE(LockedArea.PERCENTAGE, Icons.Filled.Percent, "Every percentage", "Every percentage", "Every percentage tool, not only these two."),
    DAY_VIEW(LockedArea.CALENDAR, Icons.Filled.ViewDay, "Day", "Day view", "The calendar one day at a time."),
    WEEK_VIEW(LockedArea.CALENDAR, Icons.Filled.ViewWeek, "Week", "Week calendar", "The calendar a week at a time."),
    YEAR_VIEW(LockedArea.CALENDAR, Icons.Filled.CalendarMonth, "Year", "Year calendar", "The whole year at a glance.");

    /**
     * The hand-picked lists here do not follow area. CURRENCY has CONVERTER as its area, yet it
     * also appears in moreTools.
     */
    companion object {
        /** Locked rows under More, after Days Between. */
        val moreTools: List<LockedFeature> = listOf(CURRENCY)
        val percentageTools: List<LockedFeature> = listOf(EVERY_PERCENTAGE)
        val calendarViews: List<LockedFeature> = listOf(DAY_VIEW, WEEK_VIEW, YEAR_VIEW)
        /**
         * Holds the same single entry as moreTools, for the converter's list of categories.
         */
        val converterCategories: List<LockedFeature> = listOf(CURRENCY)

        /**
         * Filtering entries keeps declaration order, so CALENDAR gives the day, week and year
         * views in that order. An area that no entry names gives an empty list.
         */
        fun features(area: LockedArea): List<LockedFeature> = entries.filter { it.area == area }
    }
}
