package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.Note

/** Opens this note from its row. */
internal class NoteRowOpen(
    private val onOpen: (Note) -> Unit,
    private val note: Note,
) : () -> Unit {
    override fun invoke() {
        // Passes the note captured when this handler was built.
        onOpen(note)
    }
}
