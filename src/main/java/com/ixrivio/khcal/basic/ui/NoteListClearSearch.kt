/*
 * Resets the search state to empty, as a reusable callback that takes no arguments.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState

/** Clear the search box. */
internal class NoteListClearSearch(
    private val search: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        search.value = ""
    }
}
