/*
 * Emits one row per note, handing it the settings' zone and callbacks bound to that note.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import com.ixrivio.khcal.basic.core.Note

/** The rows of one note group, keyed by note id. */
@Composable
internal fun ColumnScope.NoteListRows(
    group: List<Note>,
    settings: AppSettings,
    onOpen: (Note) -> Unit,
    onDelete: (Note) -> Unit,
) {
    for (n in group) {
        // Keying by id keeps row state with its note across reorders.
        key(n.id) {
            NoteRow(n, settings.zone, { onOpen(n) }, { onDelete(n) })
        }
    }
}
