package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Note
import com.ixrivio.khcal.basic.core.NoteBlock

/** Add a new block at the end of the note. */
internal object NoteEditorAddBlock : (Note) -> Note {
    /**
     * Builds a new list, so the passed note keeps its blocks.
     */
    override fun invoke(note: Note): Note = note.withBlocks(note.blocks + NoteBlock.of())
}
