package com.ixrivio.khcal.basic.ui

import com.ixrivio.khcal.basic.core.NoteBlock

/** The block text changed: swap in a new value, keeping the block's id. */
internal class NoteEditorReplaceBlock(
    private val index: Int,
    private val block: NoteBlock,
    private val draft: NoteDraft,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Edits a copy of the block list, leaving the previous note untouched; an out-of-range
        // index makes set throw.
        draft.note = draft.note.withBlocks(
            draft.note.blocks.toMutableList().apply { set(index, NoteBlock(block.id, text)) },
        )
    }
}
