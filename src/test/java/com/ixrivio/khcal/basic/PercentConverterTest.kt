/*
 * Drives the percentage and converter screens through MainActivity under Robolectric, on a fixed
 * phone-sized screen so the same controls need scrolling on every run. Each test types into
 * labelled fields with the shared helpers and checks the shown rows by their text, so the expected
 * strings also pin down the number formatting. The Advanced dialog state is app-wide, so setUp
 * clears it before each test. The recreate calls check that the chosen tool and unit kind come
 * back after the activity is rebuilt.
 */
package com.ixrivio.khcal.basic

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PercentConverterTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetAdvanced()

    /**
     * Replacing rather than appending sets the whole field, so typing again into the same label
     * overwrites the earlier value.
     */
    private fun type(label: String, text: String) = rule.field(label).performTextReplacement(text)

    /** Each text shows at least once (a value can stand in a row and in the reference card). */
    private fun showsAll(vararg texts: String) =
        texts.forEach { assertTrue(it, rule.onAllNodesWithText(it).fetchSemanticsNodes().isNotEmpty()) }

    @Test
    fun comparesTwoNumbersAndSwapsThem() {
        rule.tab("Percentage")
        type("Value X", "50")
        type("Value Y", "200")
        // With X = 50 and Y = 200: 50/200 = 25%, 200/50 = 400%, the change (200 − 50)/50 = +300%,
        // and the difference 200 − 50 = 150.
        showsAll("25%", "400%", "+300%", "150")
        rule.click("Swap X and Y")
        // After the swap X = 200 and Y = 50, so the change is (50 − 200)/200 = −75% and the
        // difference is −150.
        showsAll("-75%", "-150")
        type("Value X", "0")
        // With X at 0 the change has no base, so its row must vanish instead of showing the old
        // value.
        rule.onNodeWithText("+300%").assertDoesNotExist()
        type("Value X", "50")
        type("Value Y", "0")
        // With Y at 0, X/Y has no value, so the row shows a word and a note instead of a number.
        showsAll("undefined", "Y is zero")
        type("Value Y", "abc")
        // Text that is not a number in either field replaces every row with the prompt.
        showsAll("Type two numbers to compare them.")
    }

    @Test
    fun increasesAndDecreasesAndRemembersTheTool() {
        rule.tab("Percentage")
        rule.click("Increase / decrease")
        type("Value", "200")
        type("Percentage", "15")
        // For 200 and 15%: 200 × 1.15 = 230, 200 × 0.85 = 170, the amount is 30, and the reverse
        // bases 200/1.15 ≈ 173.913043 and 200/0.85 ≈ 235.294118, shown to six places.
        showsAll("230", "170", "30", "173.913043", "235.294118")
        // Rebuilding the activity drops the old composition, so the selected tool has to come from
        // saved state.
        rule.activityRule.scenario.recreate()
        rule.onNode(hasText("Increase / decrease") and isSelectable()).assertIsSelected()
        rule.click("Every percentage")
        rule.onNodeWithText("Part of KhCal ADVANCED").assertExists()
    }

    @Test
    fun theResultListCopiesAndSaves() {
        rule.tab("Percentage")
        // Only Y is typed, so X keeps its starting 50, as the saved title shows.
        type("Value Y", "200")
        rule.click("Copy X is this much of Y")
        assertEquals("25%", clipText())
        rule.click("Copy all")
        // Copy all writes one row per line as label: value, with the tone word in parentheses
        // after two spaces.
        assertEquals("X is this much of Y: 25%\nY is this much of X: 400%\nChange X → Y: +300%  (increase)\nDifference (Y − X): 150", clipText())
        rule.click("Save to history")
        rule.onNodeWithText("Saved to history").assertExists()
        val saved = store { it.history().single() }
        assertEquals(listOf("percent", "50 compared with 200", "25%"), listOf(saved.module, saved.title, saved.summary))
        // Dropping the table under the running app makes the next save fail, and the screen must
        // report that instead of crashing.
        store { it.writableDatabase.execSQL("DROP TABLE history") }
        rule.click("Save to history")
        rule.onNodeWithText("Could not save").assertExists()
    }

    @Test
    fun convertsLengthAndTemperatureAndRemembersTheKind() {
        rule.openMore("Converter")
        rule.click("Metre (m)")
        rule.click("Mile (mi)")
        rule.click("Foot (ft)")
        rule.click("Kilometre (km)")
        // Each group's first click picks the unit, so this reads Mile → Kilometre; the reference
        // row shows 1 km ≈ 0.621371 mi.
        showsAll("1.609344 km", "Mile → Kilometre", "One km", "0.621371 mi", "Every length unit")
        rule.click("Swap units")
        showsAll("0.621371 mi", "Kilometre → Mile")
        rule.click("Temperature")
        rule.click("Swap units")
        type("Amount", "100")
        // After the swap this is Fahrenheit → Celsius: (100 − 32) × 5/9 ≈ 37.777778 °C, and 100 °C
        // read back is 212 °F.
        showsAll("37.777778 °C", "100 °C read the other way", "212 °F")
        rule.activityRule.scenario.recreate()
        rule.onNode(hasText("Temperature") and isSelectable()).assertIsSelected()
        rule.click("Currency")
        rule.onNodeWithText("Convert between currencies.").assertExists()
    }
}
