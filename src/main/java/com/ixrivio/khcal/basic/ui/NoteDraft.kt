/*
 * Holds the note being edited plus undo and redo stacks kept as lists. change saves the current
 * note before editing, undo and redo move notes between the stacks, and each of them ends with
 * sync so that canUndo and canRedo follow the stacks.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.ixrivio.khcal.basic.core.Note

/**
 * The note being edited, with its own undo and redo history.
 */
internal class NoteDraft(initial: Note) {
    var note by mutableStateOf(initial.withBlocks(initial.blocks))
        internal set

    var canUndo by mutableStateOf(false)
        private set
    var canRedo by mutableStateOf(false)
        private set

    private var past: List<Note> = emptyList()
    private var future: List<Note> = emptyList()

    fun edit(transform: (Note) -> Note) {
        // This edit is not tracked, so it adds no history step, but it still stamps updatedAt with
        // the current time.
        note = transform(note).copy(updatedAt = System.currentTimeMillis())
    }

    /** An edit that is recorded in the undo history. */
    fun change(transform: (Note) -> Note) {
        // The oldest entries drop off once the depth cap is passed, and a fresh change discards
        // any redo steps.
        past = (past + note).takeLast(HISTORY_DEPTH)
        future = emptyList()
        edit(transform)
        sync()
    }

    fun undo() {
        val before = past.lastOrNull() ?: return
        future = future + note
        past = past.dropLast(1)
        note = before
        sync()
    }

    fun redo() {
        val after = future.lastOrNull() ?: return
        past = past + note
        future = future.dropLast(1)
        note = after
        sync()
    }

    private fun sync() {
        canUndo = past.isNotEmpty()
        canRedo = future.isNotEmpty()
    }
}
