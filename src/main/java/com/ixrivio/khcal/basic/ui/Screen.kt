/*
 * Lists every screen with its title, subtitle, tint and icon. The inBottomBar flag splits the
 * entries into the bottom bar tabs and the rest. The companion derives both lists by filtering in
 * declaration order, so reordering the entries also reorders the tabs and the More list.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Every screen of the app; those marked inBottomBar are the bottom bar tabs. */
enum class Screen(
    val title: String,
    val subtitle: String,
    val tint: Color,
    val icon: ImageVector,
    val inBottomBar: Boolean = false,
    val shortLabel: String = "",
) {
    /**
     * The five entries flagged inBottomBar become the tabs, in this order. shortLabel is the short
     * tab text and stays empty for the other entries.
     */
    CALCULATOR("Calculator", "A plain calculator with a running tape", Tints.calculator, Icons.Filled.Calculate, inBottomBar = true, shortLabel = "Calc"),
    NOTES("Notes", "Plain notes that run right to left when the text does", Tints.notes, Icons.AutoMirrored.Filled.List, inBottomBar = true, shortLabel = "Notes"),
    PERCENT("Percentage", "What percent is it, and increase or decrease", Tints.percent, Icons.Filled.Percent, inBottomBar = true, shortLabel = "Percent"),
    CALENDAR("Calendar", "The month at a glance, with your weekend shaded", Tints.calendar, Icons.Filled.CalendarMonth, inBottomBar = true, shortLabel = "Calendar"),
    MORE("More", "Dates, units and everything else", Tints.library, Icons.Filled.MoreHoriz, inBottomBar = true, shortLabel = "More"),

    // Reached from "More".
    CONVERTER("Converter", "Length, weight and temperature, offline", Tints.converter, Icons.Filled.SwapHoriz),
    DURATION("Days Between", "Days, workdays and calendar breakdown between two dates", Tints.duration, Icons.Filled.DateRange),
    HISTORY("History", "Everything you have calculated, saved", Tints.library, Icons.Filled.History),
    SETTINGS("Settings", "Weekend rule, clock format and ADVANCED", Tints.library, Icons.Filled.Settings);

    companion object {
        /**
         * Each read rebuilds the list. bottomBar and moreList never overlap, and together they
         * cover every entry.
         */
        val bottomBar: List<Screen> get() = entries.filter { it.inBottomBar }
        /**
         * With the entries above, this yields CONVERTER, DURATION, HISTORY and SETTINGS; MORE
         * itself is a tab, so it is left out.
         */
        val moreList: List<Screen> get() = entries.filter { !it.inBottomBar }
    }
}
