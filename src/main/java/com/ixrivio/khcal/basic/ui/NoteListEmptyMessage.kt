/*
 * Shows a two-line placeholder whose title and hint both depend on whether the search text is
 * empty.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The empty / no-results message shown in place of the list. */
@Composable
internal fun ColumnScope.NoteListEmptyMessage(search: MutableState<String>) {
    // An empty search selects the no-notes wording; any other text, even spaces, selects the
    // no-matches wording.
    Text(
        if (search.value.isEmpty()) "No notes yet" else "No matches",
        style = MaterialTheme.typography.titleMedium,
    )
    // The hint uses the muted variant colour below the title.
    Text(
        if (search.value.isEmpty()) {
            "Make one and start writing."
        } else {
            "Nothing here matches that search."
        },
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}
