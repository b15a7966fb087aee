/*
 * Shared helpers for the Robolectric screen tests: they reach the app context, its database, the
 * clipboard and Compose nodes found by visible text. The node helpers extend the rule's provider,
 * so tests read as rule.click(...) or rule.field(...). click goes through shown, which scrolls
 * only when the match sits inside a scrollable parent. Tests call resetAdvanced from their @Before
 * so no dialog state carries over.
 */
package com.ixrivio.khcal.basic

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.ui.Advanced

/** Shared steps of the screen tests: each goes through MainActivity as a user would. */
internal val context: Context get() = ApplicationProvider.getApplicationContext()

/** The app's own database file, opened beside the running app for [use], then closed. */
internal fun <T> store(use: (Store) -> T): T = Store(context).use(use)

/**
 * Reads the first clip item as text, and returns null when nothing has been copied.
 */
internal fun clipText(): String? =
    context.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()

/** Advanced is app-wide state, so a dialog left open by one test is closed before the next. */
internal fun resetAdvanced() { Advanced.asking = null; Advanced.panelOpen = false; Advanced.note = null }

/**
 * Requiring isSelectable as well as the title keeps a tab apart from a heading or button with the
 * same words.
 */
internal fun SemanticsNodeInteractionsProvider.tab(title: String) =
    onNode(hasText(title) and isSelectable()).performClick()

/** Scrolls the one node that [matcher] finds into view, where it sits in a scrolling page. */
internal fun SemanticsNodeInteractionsProvider.shown(matcher: SemanticsMatcher): SemanticsNodeInteraction {
    // performScrollTo fails on a node that has no scrolling parent, so this first checks whether
    // any match lies inside one.
    val scrolled = onAllNodes(matcher and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes().isNotEmpty()
    // onNode still needs exactly one match, so two clickable nodes with the same text make the
    // step fail.
    return onNode(matcher).apply { if (scrolled) performScrollTo() }
}

/** Clicks the control that shows [text] (or is described so). */
internal fun SemanticsNodeInteractionsProvider.click(text: String): SemanticsNodeInteraction =
    shown((hasText(text) or hasContentDescription(text)) and hasClickAction()).performClick()

/**
 * Limiting the search to nodes under a dialog avoids hitting a button with the same name on the
 * page behind it.
 */
internal fun SemanticsNodeInteractionsProvider.clickInDialog(text: String) =
    onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())).performClick()

/** Opens a screen listed under More. */
internal fun SemanticsNodeInteractionsProvider.openMore(title: String) { tab("More"); click(title) }

/** The text box labelled [label]; [index] picks among boxes with the same label. */
internal fun SemanticsNodeInteractionsProvider.field(label: String, index: Int = 0) =
    onAllNodes(hasText(label) and hasSetTextAction())[index].performScrollTo()

/** The system Back gesture, through the activity's dispatcher. */
internal fun back(rule: androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, out androidx.activity.ComponentActivity>) =
    rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
