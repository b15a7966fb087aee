/*
 * Removes one block, chosen by its position, from the draft's note.
 */
package com.ixrivio.khcal.basic.ui

/** Remove a block. */
internal class NoteEditorRemoveBlock(
    private val index: Int,
    private val draft: NoteDraft,
) : () -> Unit {
    override fun invoke() {
        // An index out of range removes nothing.
        draft.note = draft.note.withBlocks(draft.note.blocks.filterIndexed { i, _ -> i != index })
    }
}
