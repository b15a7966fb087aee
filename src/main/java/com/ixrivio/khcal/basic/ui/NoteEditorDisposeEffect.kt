package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.DisposableEffectResult
import com.ixrivio.khcal.basic.core.Store

/** Writes the edited note back to the store when the editor leaves composition. */
internal class NoteEditorDisposeEffect(
    private val draft: NoteDraft,
    private val store: Store,
) : DisposableEffectResult {
    override fun dispose() {
        // The draft is read at dispose time, so the last edit made before leaving is what gets
        // saved.
        val n = draft.note
        // Only notes that have an id are written back.
        if (n.id != 0L) store.updateNote(n)
    }
}
