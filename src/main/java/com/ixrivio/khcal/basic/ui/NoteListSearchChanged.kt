package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState

/** Updates the search text as it is typed. */
internal class NoteListSearchChanged(
    private val search: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Each keystroke replaces the whole text held in the state.
        search.value = text
    }
}
