/*
 * Tests how a Note derives its title, preview, word count, plain text and search text from its
 * blocks, and that blocks survive encoding and decoding.
 */
package com.ixrivio.khcal.basic.core

import org.junit.Assert.*
import org.junit.Test

class NoteTest {
    @Test fun derivedText() {
        val n = Note(blocks = listOf(NoteBlock("a", "  \n"), NoteBlock("b", "  Shopping List \nMilk"), NoteBlock("c", "eggs  bread")))
        // Blank blocks are skipped, the title is the first non-blank line trimmed, and the rest
        // runs into a one-line preview.
        assertEquals("Shopping List", n.title)
        assertEquals("Milk eggs  bread", n.preview)
        assertEquals(5, n.wordCount)
        // Plain text keeps each kept block untrimmed and puts a blank line between them; search
        // text is the same, lowercased.
        assertEquals("  Shopping List \nMilk\n\neggs  bread", n.plainText)
        assertEquals("  shopping list \nmilk\n\neggs  bread", n.searchText)
        val blank = Note(blocks = listOf(NoteBlock("x", " ")))
        assertEquals("New note", blank.title)
        assertEquals("", blank.preview)
        assertEquals(0, blank.wordCount)
    }

    @Test fun blocksRoundTripAndPlainTextFallback() {
        val blocks = listOf(NoteBlock("id-1", "line one\nline \"two\""), NoteBlock("id-2", "back\\slash\r\n\tend"))
        // Quotes, backslashes, CR, LF and a tab are in the text to show that encoding escapes them
        // and decoding restores them.
        assertEquals(blocks, Note.decodeBlocks(Note(blocks = blocks).encodeBlocks()))
        // Text that is not in encoded form becomes one block, so stored plain text still opens as
        // a note.
        val plain = Note.decodeBlocks("just some text")
        assertEquals(1, plain.size)
        assertEquals("just some text", plain[0].text)
    }
}
