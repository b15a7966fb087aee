/*
 * Seeds two history entries straight into the store, then drives the History screen through
 * listing, expanding, copying, deleting and clearing them. Each step is checked both on screen
 * and, at the end, in the store count. The test clock is advanced by hand so the temporary
 * "Copied" label can be seen to revert.
 */
package com.ixrivio.khcal.basic

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.ixrivio.khcal.basic.core.HistoryEntry
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class HistoryScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetAdvanced()

    @Test
    fun listsExpandsCopiesDeletesAndClears() {
        // createdAt values of 1,000 and 2,000 ms fix the order, and the list puts the newer entry
        // first.
        store { s ->
            s.addHistory(HistoryEntry(createdAt = 1_000, module = "percent", title = "Older", summary = "25%", detail = "X: 25%"))
            s.addHistory(HistoryEntry(createdAt = 2_000, module = "converter", title = "Newer", summary = "1.6 km", detail = "1 mi: 1.6 km"))
        }
        rule.openMore("History")
        rule.onNodeWithText("2 saved").assertExists()
        val titles = rule.onAllNodes(hasText("Newer") or hasText("Older"))
            .fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].first().text }
        assertEquals(listOf("Newer", "Older"), titles)

        rule.click("Newer")
        rule.onNodeWithText("1 mi: 1.6 km").assertExists()
        rule.click("Copy detail")
        assertEquals("1 mi: 1.6 km", clipText())
        rule.onNodeWithText("Copied").assertExists()
        // One second on the test clock is enough for "Copied" to turn back into "Copy detail".
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("Copy detail").assertExists()
        // Tapping the title again collapses the entry and hides its detail.
        rule.click("Newer")
        rule.onNodeWithText("1 mi: 1.6 km").assertDoesNotExist()

        rule.click("Older")
        rule.click("Delete")
        rule.onNodeWithText("Older").assertDoesNotExist()
        rule.onNodeWithText("1 saved").assertExists()

        // Cancel keeps the entries. Only confirming Clear all in the dialog empties the store.
        rule.click("Clear all")
        rule.clickInDialog("Cancel")
        rule.onNodeWithText("Newer").assertExists()
        rule.click("Clear all")
        rule.clickInDialog("Clear all")
        rule.onNodeWithText("0 saved").assertExists()
        assertEquals(0, store { it.historyCount() })
    }
}
