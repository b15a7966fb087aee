package com.ixrivio.khcal.basic.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** A clear button in the search box, shown while there is search text. */
@Composable
internal fun NoteListSearchIcon(search: MutableState<String>) {
    // With empty text no button is emitted at all.
    if (search.value.isNotEmpty()) {
        // Clears the state directly, doing the same as NoteListClearSearch.
        IconButton(onClick = { search.value = "" }) {
            Icon(Icons.Filled.Close, contentDescription = "Clear search")
        }
    }
}
