/*
 * Tests the notes list and editor: autosave, search, paragraph editing with undo and redo, word
 * count, copying, deleting and text direction. boxes and box count and reach editable text nodes,
 * which stand for paragraphs while the editor is open. pause moves the test clock on so timed work
 * such as the autosave delay and the search debounce can run. Results are checked both on screen
 * and in the store.
 */
package com.ixrivio.khcal.basic

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.ixrivio.khcal.basic.core.Note
import com.ixrivio.khcal.basic.core.NoteBlock
import com.ixrivio.khcal.basic.core.TextDirection
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NotesScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun setUp() = resetAdvanced()

    /** Lets the autosave pause or the search debounce run out. */
    private fun pause(ms: Long) = rule.mainClock.advanceTimeBy(ms)

    /**
     * Counts every node that accepts text; with the editor open, that is the number of paragraph
     * boxes.
     */
    private fun boxes(count: Int) = rule.onAllNodes(hasSetTextAction()).assertCountEquals(count)

    private fun box(index: Int) = rule.onAllNodes(hasSetTextAction())[index].performScrollTo()

    @Test
    fun aNewNoteAutosavesIsListedUnderTodayAndFoundBySearch() {
        rule.tab("Notes")
        rule.click("New note")
        // Both lines go into one box, so the newline stays inside a single block.
        rule.onNode(hasSetTextAction()).performTextInput("Shopping list\nmilk")
        pause(700)
        // plainText returns the typed newline unchanged, because blank lines are added only
        // between blocks.
        assertEquals("Shopping list\nmilk", store { it.notes().single().plainText })
        rule.click("Close")
        rule.onNodeWithText("Today").assertExists()
        rule.onNodeWithText("Shopping list").assertExists()

        // Search ignores case, so MILK finds the lowercase word in the body.
        rule.field("Search").performTextInput("MILK")
        // 200 ms is long enough for the search debounce to run.
        pause(200)
        rule.onNodeWithText("Shopping list").assertExists()
        rule.field("Search").performTextReplacement("zzz")
        pause(200)
        rule.onNodeWithText("No notes match “zzz”").assertExists()
        rule.onNodeWithText("Shopping list").assertDoesNotExist()
        rule.click("Clear search")
        rule.onNodeWithText("Shopping list").assertExists()

        // Back closes the editor and saves at once, with no pause.
        rule.click("Shopping list")
        rule.onNode(hasSetTextAction()).performTextReplacement("Shopping list\nbread")
        back(rule)
        // The row's preview text, bread, appears after a dot.
        rule.onNodeWithText("· bread", substring = true).assertExists()
        assertEquals("Shopping list\nbread", store { it.notes().single().plainText })
    }

    @Test
    fun theEditorAddsUndoesAndRemovesParagraphsCountsWordsAndCopies() {
        rule.tab("Notes")
        rule.click("New note")
        boxes(1)
        rule.click("Add paragraph")
        boxes(2)
        rule.click("Undo")
        boxes(1)
        rule.click("Redo")
        boxes(2)
        // Remove paragraph does not show until a paragraph box has focus.
        rule.onNodeWithText("Remove paragraph").assertDoesNotExist()
        box(1).performClick()
        rule.click("Remove paragraph")
        boxes(1)

        box(0).performTextInput("Hello")
        rule.click("Add paragraph")
        box(1).performTextInput("world")
        // Words in both blocks are counted together, giving 2.
        rule.onNodeWithText("· 2 words", substring = true).assertExists()
        rule.click("Copy note")
        // Copying the note joins its blocks with a blank line.
        assertEquals("Hello\n\nworld", clipText())

        // Arabic and Hebrew text come out right to left, and Latin text left to right.
        assertEquals(TextDirection.RIGHT_TO_LEFT, TextDirection.of("مرحبا بالعالم"))
        assertEquals(TextDirection.RIGHT_TO_LEFT, TextDirection.of("שלום עולם"))
        assertEquals(TextDirection.LEFT_TO_RIGHT, TextDirection.of("Hello world"))
    }

    @Test
    fun deletingAsksFirstFromTheListAndFromTheEditor() {
        store { it.createNote(Note(blocks = listOf(NoteBlock.of("Groceries")))) }
        rule.tab("Notes")
        // Each list row's delete button is named after the note's title.
        rule.click("Delete Groceries")
        rule.onNodeWithText("Delete note?").assertExists()
        rule.clickInDialog("Cancel")
        rule.onNodeWithText("Groceries").assertExists()
        assertEquals(1, store { it.noteCount() })

        rule.click("Delete Groceries")
        rule.clickInDialog("Delete")
        rule.onNodeWithText("No notes yet").assertExists()
        assertEquals(0, store { it.noteCount() })

        rule.click("New note")
        rule.onNode(hasSetTextAction()).performTextInput("Draft")
        // The editor's own Delete also asks first. After confirming, the store holds no note,
        // though the draft had text.
        rule.click("Delete")
        rule.clickInDialog("Delete")
        rule.onNodeWithText("No notes yet").assertExists()
        assertEquals(0, store { it.noteCount() })
    }
}
