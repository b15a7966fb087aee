package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Note

/** Asks to delete this note from its row. */
internal class NoteRowDelete(
    private val onDelete: (Note) -> Unit,
    private val note: Note,
) : () -> Unit {
    override fun invoke() {
        // Only passes the note on; the delete happens in the caller's handler.
        onDelete(note)
    }
}
