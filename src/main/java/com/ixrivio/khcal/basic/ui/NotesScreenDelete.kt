package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.ixrivio.khcal.basic.core.Note
import com.ixrivio.khcal.basic.core.Store

/** Delete the note being confirmed, then drop back to the list. */
internal class NotesScreenDelete(
    private val store: Store,
    private val note: Note,
    private val toDelete: MutableState<Note?>,
    private val editing: MutableState<NoteDraft?>,
    private val refresh: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // The store delete comes first so the refresh below reloads without this note.
        store.deleteNote(note.id)
        toDelete.value = null
        // If the note is open in the editor, close it too.
        if (editing.value?.note?.id == note.id) editing.value = null
        // Incrementing always changes the value, so readers of refresh see new state.
        refresh.intValue = refresh.intValue + 1
    }
}
