/*
 * Drives the calculator by pressing keys through their accessibility names and checks the readout,
 * the tape, the clipboard and the history. shows matches only text that is not clickable, so a key
 * with the same label is never mistaken for the readout. Each test starts from resetAdvanced and
 * goes through the full activity.
 */
package com.ixrivio.khcal.basic

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CalculatorScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetAdvanced()

    /** The readout's text: not a key, which is clickable. */
    private fun shows(text: String) = rule.onNode(hasText(text) and !hasClickAction()).assertExists()

    /** Presses keys by what screen readers call them: digits, or Add, Divide, Equals, ... */
    private fun keys(vararg names: String) = names.forEach { rule.click(it) }

    @Test
    fun theKeypadWorksTheEngineAndFillsTheTape() {
        keys("1", "2", "3", "4")
        // The readout groups thousands with commas.
        shows("1,234")
        keys("Add")
        rule.onNodeWithText("1,234 +").assertExists()
        keys("5", "Equals")
        shows("1,239")
        rule.onNodeWithText("1,234 + 5 = 1,239").assertExists()
        // Equals again repeats the last + 5, giving 1,244. Percent then gives 12.44, and Change
        // sign turns it into -12.44.
        keys("Equals", "Percent", "Change sign")
        shows("-12.44")
        keys("Decimal point", "5", "Backspace")
        // Decimal point after a result starts a new entry, 0., then 5 makes 0.5, and Backspace
        // removes only the 5.
        shows("0.")
        keys("Clear", "8", "Divide", "0", "Equals")
        shows("Cannot divide by zero")
        keys("Clear", "6", "Multiply", "7", "Subtract", "2", "Equals")
        // Operations run left to right: 6 × 7 gives 42, then − 2 gives 40.
        shows("40")
        keys("9")
        // A digit pressed after a result starts a new number instead of appending to 40.
        shows("9")
    }

    @Test
    fun theTapeLoadsCopiesAndClears() {
        // Two sums fill the tape. The trailing 9 is a new entry and does not appear on the tape.
        keys("1", "Add", "2", "Equals", "4", "Multiply", "5", "Equals", "9")
        rule.click("1 + 2 = 3")
        rule.onNodeWithText("Loaded 3").assertExists()
        shows("3")
        // The first copy button copies the later line, 4 × 5 = 20.
        rule.onAllNodes(hasContentDescription("Copy this line"))[0].performClick()
        assertEquals("4 × 5 = 20", clipText())
        rule.click("Copy tape")
        // Copying the whole tape gives the lines oldest first, one per line.
        assertEquals("1 + 2 = 3\n4 × 5 = 20", clipText())
        rule.click("Clear tape")
        rule.onNodeWithText("1 + 2 = 3").assertDoesNotExist()
    }

    @Test
    fun theReadoutCopiesOnTapAndSavesOnHold() {
        keys("4", "2")
        // A tap on the readout copies it, and a long press saves it to history.
        rule.onNodeWithText("42").performClick()
        assertEquals("42", clipText())
        rule.onNodeWithText("Copied").assertExists()
        rule.onNodeWithText("42").performTouchInput { longClick() }
        rule.onNodeWithText("Saved to history").assertExists()
        keys("Backspace")
        rule.click("Copy")
        assertEquals("4", clipText())
        rule.click("Save")
        // History lists the newest first, so the later save of 4 comes before 42.
        assertEquals(listOf("4", "42"), store { s -> s.history().map { it.summary } })
        rule.openMore("History")
        rule.onNodeWithText("42").assertExists()
    }

    @Test
    fun lockedKeysAndPasteAskForAdvanced() {
        // A locked key opens the same dialog as any other locked feature, showing that feature's
        // summary or title.
        rule.click("Currency")
        rule.onNodeWithText("Convert between currencies.").assertExists()
        rule.clickInDialog("Not now")
        rule.click("Paste")
        rule.onNodeWithText("Smart paste").assertExists()
    }
}
