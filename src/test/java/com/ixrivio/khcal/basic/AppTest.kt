/*
 * Drives the whole activity through the Compose test rule on Robolectric to check start-up, back
 * navigation, the locked-feature dialog and settings. resetAdvanced runs before each test. Shared
 * helpers such as tab, click, openMore, clickInDialog, back and store act on the rule. Several
 * tests recreate the activity to show that state comes back from storage. Robolectric shadows
 * capture the intents that were started and the last toast shown.
 */
package com.ixrivio.khcal.basic

import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.ixrivio.khcal.basic.core.HistoryEntry
import com.ixrivio.khcal.basic.ui.ADVANCED_PITCH
import com.ixrivio.khcal.basic.ui.Links
import com.ixrivio.khcal.basic.ui.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetAdvanced()

    @Test
    fun startsOnTheCalculatorAndReopensTheLastScreen() {
        // After reset the app opens on the calculator, with its header texts and five selectable
        // tabs.
        listOf("KhCal Basic", "Sign In", "Manage", "A plain calculator with a running tape").forEach { rule.onNodeWithText(it).assertExists() }
        listOf("Calculator", "Notes", "Percentage", "Calendar", "More").forEach { rule.onNode(hasText(it) and isSelectable()).assertExists() }
        rule.tab("Notes")
        rule.waitForIdle()
        // Recreating the activity rebuilds it from scratch. The Notes subtitle and the selected
        // Notes tab afterwards show that the last screen was read back from storage.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText(Screen.NOTES.subtitle).assertExists()
        rule.onNode(hasText("Notes") and isSelectable()).assertIsSelected()
        // A stored name that is no screen opens the calculator.
        store { it.setSetting("module", "NO_SUCH_SCREEN") }
        // Recreates the activity again so the unknown stored name is read at start-up.
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText(Screen.CALCULATOR.subtitle).assertExists()
    }

    @Test
    fun backReturnsThroughTheScreensAndLeavesFromTheStart() {
        rule.openMore("Converter")
        rule.onNodeWithText(Screen.CONVERTER.subtitle).assertExists()
        // The first back returns to the More list, where Days Between shows. The second returns to
        // the calculator, and the third finishes the activity.
        back(rule)
        rule.onNodeWithText("Days Between").assertExists()
        back(rule)
        rule.onNodeWithText(Screen.CALCULATOR.subtitle).assertExists()
        back(rule)
        rule.activityRule.scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun manageShowsItsToast() {
        rule.click("Manage")
        // Robolectric records the latest toast, so its text can be checked directly.
        assertEquals("Not available in KhCal Basic", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aLockedRowAsksForAdvancedAndBuyOpensTheUpgradeLink() {
        rule.openMore("Translate")
        rule.onNodeWithText("Part of KhCal ADVANCED").assertExists()
        rule.clickInDialog("Buy KhCal ADVANCED")
        // nextStartedActivity returns the intent that the buy button launched, which must be a
        // VIEW intent for the upgrade link.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Links.UPGRADE, intent.dataString)

        // From the same dialog, "See everything" opens a list of all the locked features, Close
        // shuts that list, and Not now dismisses the dialog.
        rule.click("Currency")
        rule.clickInDialog("See everything in ADVANCED")
        rule.onNodeWithText("KhCal ADVANCED").assertExists()
        rule.onNodeWithText("Day view").assertExists()
        rule.clickInDialog("Close")
        rule.click("Currency")
        rule.clickInDialog("Not now")
        rule.onNodeWithText("Part of KhCal ADVANCED").assertDoesNotExist()

        // With no app to open the link, a note says so.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.click("Currency")
        rule.clickInDialog("Buy KhCal ADVANCED")
        // The failed start of the link is caught and replaced by this note on screen.
        rule.onNodeWithText("No app can open this link").assertExists()
    }

    @Test
    fun theWeekendRuleAndClockFromSettingsAreUsedAtOnceAndKept() {
        // Builds the epoch millis for 13:05 in the system zone, so History shows 13:05 or 1:05 PM
        // whatever zone the test machine uses.
        val at = LocalDateTime.of(2026, 7, 1, 13, 5).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        store { it.addHistory(HistoryEntry(createdAt = at, module = "percent", title = "Saved", summary = "25%", detail = "X: 25%")) }
        rule.openMore("Settings")
        // The Calendar's weekend line changes straight after the preset is picked, and it is still
        // there after recreate, so the choice was stored.
        rule.click("Friday & Saturday (Gulf)")
        rule.click("24-hour clock")
        rule.tab("Calendar")
        rule.onNodeWithText("Weekend: Fri + Sat").assertExists()
        rule.activityRule.scenario.recreate()
        rule.onNodeWithText("Weekend: Fri + Sat").assertExists()
        rule.openMore("History")
        rule.onNodeWithText("1 July 2026 · 13:05").assertExists()
        rule.openMore("Settings")
        // Turning the switch off brings back the 12-hour form for the same saved entry.
        rule.click("24-hour clock")
        rule.openMore("History")
        rule.onNodeWithText("1 July 2026 · 1:05 PM").assertExists()
    }

    @Test
    fun settingsChecksTheDataAndOffersAdvancedAndSupport() {
        rule.openMore("Settings")
        // After reset the store holds no notes and no saved results.
        rule.onNodeWithText("0 notes · 0 saved results").assertExists()
        rule.click("Check database")
        rule.onNodeWithText("Database check: ok").assertExists()
        rule.click("Compact")
        // Compacting an empty store succeeds.
        rule.onNodeWithText("Compacted").assertExists()
        rule.onNodeWithText(ADVANCED_PITCH).assertExists()
        // Both buttons start VIEW intents, and their data strings must equal the Links constants.
        rule.click("Buy KhCal ADVANCED")
        assertEquals(Links.UPGRADE, shadowOf(rule.activity).nextStartedActivity.dataString)
        rule.click("Support ACME")
        assertEquals(Links.SUPPORT, shadowOf(rule.activity).nextStartedActivity.dataString)
    }
}
