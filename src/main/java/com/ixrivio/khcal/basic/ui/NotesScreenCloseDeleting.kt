/*
 * Sets the note awaiting delete confirmation to null; no store call is made, so nothing is
 * deleted.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import com.ixrivio.khcal.basic.core.Note

/** Cancel / dismiss the delete confirmation. */
internal class NotesScreenCloseDeleting(
    private val toDelete: MutableState<Note?>,
) : () -> Unit {
    override fun invoke() {
        toDelete.value = null
    }
}
