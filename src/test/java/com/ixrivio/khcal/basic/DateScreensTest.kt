/*
 * Tests the calendar and the Days Between tool against today's date. The helpers find the Day,
 * Month and Year boxes by label and by row index: 0 is the start row and 1 is the end row.
 * Expected texts come from CalendarGrid and CalendarKit, so the tests follow whatever month they
 * run in.
 */
package com.ixrivio.khcal.basic

import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.ixrivio.khcal.basic.core.CalendarGrid
import com.ixrivio.khcal.basic.core.CalendarKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DateScreensTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetAdvanced()

    /**
     * Read once when the test object is built, and every expected date below is computed from it.
     */
    private val today = LocalDate.now()

    private fun shows(text: String) = rule.shown(hasText(text)).assertExists()

    /** A result value: plain text, not a date box showing the same digits. */
    private fun total(days: Int) = rule.shown(hasText("$days") and !hasSetTextAction()).assertExists()

    /**
     * index picks the start row (0) or the end row (1) for the labelled box.
     */
    private fun type(label: String, index: Int, text: String) = rule.field(label, index).performTextReplacement(text)

    /**
     * Checks that the Day, Month and Year boxes of one row show the expected date.
     */
    private fun date(index: Int, d: LocalDate) = listOf("Day" to d.dayOfMonth, "Month" to d.monthValue, "Year" to d.year)
        .forEach { (label, value) -> rule.field(label, index).assert(hasText("$value")) }

    @Test
    fun calendarShowsTheMonthMovesAndCopiesTheSelectedDay() {
        rule.tab("Calendar")
        val title = CalendarGrid.title(today)
        (listOf(title, "WK", "Weekend: Sun + Sat") + CalendarGrid.weekdayHeadings().map { it.uppercase() }).forEach(::shows)
        rule.click("Next month")
        shows(CalendarGrid.title(today.plusMonths(1)))
        rule.click("Previous month")
        shows(title)

        // No padding day can be a 15th, so the only clickable "15" is this month's.
        rule.click("15")
        val long = CalendarKit.longDate(today.withDayOfMonth(15))
        rule.shown(hasText(long, substring = true)).assertExists()
        rule.click("Copy date")
        shows("Copied")
        // Only the first copied line must be the long date; more lines may follow it.
        assertEquals(long, clipText()!!.lines().first())

        rule.click("Week")
        rule.onNodeWithText("Part of KhCal ADVANCED").assertExists()
    }

    @Test
    fun daysBetweenReadsTypedDatesAndFlagsImpossibleOnes() {
        rule.openMore("Days Between")
        // The start is day 30 of month 1 and the end is day 2 of month 3. With a 28-day February
        // that is 1 + 28 + 2 = 31 days, also shown as 1 month, 2 days.
        listOf("30", "1", "2026").zip(listOf("Day", "Month", "Year")).forEach { (v, l) -> type(l, 0, v) }
        listOf("2", "3", "2026").zip(listOf("Day", "Month", "Year")).forEach { (v, l) -> type(l, 1, v) }
        total(31)
        shows("1 month, 2 days")

        type("Day", 0, "1a23")
        // The non-digit is dropped and the box keeps two digits, so "1a23" becomes 12.
        rule.field("Day", 0).assert(hasText("12"))

        type("Day", 1, "31")
        type("Month", 1, "2")
        // Day 31 does not exist in month 2, so the result gives way to this warning.
        shows("No such date — check the day against that month.")

        // Each row has its own Today button. The first belongs to the start row and is scrolled
        // into view before the click.
        rule.onAllNodes(hasText("Today") and hasClickAction())[0].performScrollTo().performClick()
        date(0, today)
    }

    @Test
    fun daysBetweenSwapsIncludesTheEndPicksASpanAndSaves() {
        rule.openMore("Days Between")
        rule.click("Swap dates")
        // The default range is today to 30 days on, so swapping it puts the later date first,
        // which the screen flags.
        date(0, today.plusDays(30))
        date(1, today)
        shows("End date is before start date")

        // The 7-day preset sets a forward range and clears the warning.
        rule.click("7 days")
        total(7)
        rule.onNodeWithText("End date is before start date").assertDoesNotExist()
        rule.click("Include the end date")
        // Counting the end day adds one, taking 7 to 8.
        total(8)
        shows("end date included")

        rule.click("Save to history")
        shows("Saved to history")
        // The saved title joins the two full dates with an arrow and is stored under module
        // "duration".
        val title = "${CalendarKit.fullDate(today)} → ${CalendarKit.fullDate(today.plusDays(7))}"
        assertTrue(store { s -> s.history().any { it.module == "duration" && it.title == title } })
    }
}
