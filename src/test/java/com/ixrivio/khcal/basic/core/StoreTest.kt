/*
 * Robolectric tests of Store, the app's SQLite helper, for history, notes, settings and
 * maintenance, each through its public calls. One Store is made per test and closed after it.
 */
package com.ixrivio.khcal.basic.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val store = Store(ApplicationProvider.getApplicationContext<Context>())

    @After fun close() = store.close()

    private fun entry(t: Long) = HistoryEntry(createdAt = t, module = "m", title = "t$t", summary = "s", detail = "d")

    @Test fun history() {
        listOf(2L, 3L, 1L).forEach { assertTrue(store.addHistory(entry(it))) }
        // History comes back newest first by createdAt, not in the order it was added, and the
        // argument caps the count.
        assertEquals(listOf("t3", "t2", "t1"), store.history().map { it.title })
        assertEquals(listOf("t3", "t2"), store.history(2).map { it.title })
        assertTrue(store.deleteHistory(store.history()[0].id))
        assertEquals(listOf("t2", "t1"), store.history().map { it.title })
        assertEquals(2, store.historyCount())
        assertTrue(store.clearHistory())
        assertEquals(0, store.historyCount())

        val rows = listOf(ResultRow("Total", "42", note = "n"), ResultRow("Other", "7"))
        assertTrue(store.saveResult("dates", "A to B", rows))
        val saved = store.history().single()
        // saveResult uses the first row's value as the summary and writes each row as label: value
        // on its own line, with a note in parentheses after two spaces.
        assertEquals(listOf("dates", "A to B", "42", "Total: 42  (n)\nOther: 7"),
            listOf(saved.module, saved.title, saved.summary, saved.detail))
    }

    @Test fun notes() {
        val created = store.createNote(Note(blocks = listOf(NoteBlock("b1", "Tax return"))))!!
        assertNotEquals(0L, created.id)
        val edited = created.copy(blocks = listOf(NoteBlock("b1", "Tax Return\n\"2026\""), NoteBlock("b2", "Receipts")), updatedAt = created.updatedAt + 1)
        assertTrue(store.updateNote(edited))
        assertEquals(edited.blocks, store.note(created.id)!!.blocks)
        store.createNote(Note(blocks = listOf(NoteBlock("c1", "Groceries"))))
        // Search ignores case and surrounding spaces and looks inside every block, not only the
        // title.
        assertEquals(listOf(created.id), store.notes("  RECEIPTS ").map { it.id })
        // An empty query returns every note.
        assertEquals(2, store.notes("").size)
        assertEquals(2, store.noteCount())
        assertTrue(store.deleteNote(created.id))
        assertNull(store.note(created.id))
        assertEquals(1, store.noteCount())
    }

    @Test fun settings() {
        assertTrue(store.setSetting("k", "a"))
        // Setting a key twice overwrites the value instead of adding a row.
        assertTrue(store.setSetting("k", "b"))
        assertEquals("b", store.setting("k"))
        mapOf("1" to true, "true" to true, "TRUE" to true, "0" to false).forEach { (v, want) ->
            store.setSetting("flag", v)
            // The boolean read treats 1 and true in any case as true and 0 as false; the default
            // is the opposite answer, so a pass cannot come from the fallback.
            assertEquals(v, want, store.setting("flag", !want))
        }
        // A missing key returns whatever default is given.
        assertTrue(store.setting("missing", true))
        assertFalse(store.setting("missing", false))
    }

    @Test fun maintenanceAndFailures() {
        // integrityCheck returns SQLite's own result text, which is ok for a sound file.
        assertEquals("ok", store.integrityCheck())
        assertTrue(store.compact())
        assertNull(store.lastError)
        store.writableDatabase.execSQL("DROP TABLE history")
        // With the table gone, addHistory returns false and records the failure in lastError
        // instead of throwing.
        assertFalse(store.addHistory(entry(1)))
        assertNotNull(store.lastError)
    }
}
