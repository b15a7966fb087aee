package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.CalendarKit
import com.ixrivio.khcal.basic.core.HistoryEntry
import com.ixrivio.khcal.basic.core.Store
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.coroutines.delay

/**
 * The history page: every result the store has saved, shown as expandable
 * cards. Each card is a one-line label + answer at rest; tapping it expands
 * the full detail, which can be copied or deleted. Clearing the whole log is
 * a destructive action behind a confirm dialog.
 */
@Composable
fun HistoryScreen(store: Store, settings: AppSettings) {
    val ctx = LocalContext.current
    // Entry ids currently expanded; a set so multiple can be open at once.
    var expanded by remember { mutableStateOf(setOf<Long>()) }
    // The id just copied, shown as "Copied" for a moment.
    var copiedId by remember { mutableStateOf<Long?>(null) }
    // Whether the destructive clear-all confirm dialog is open.
    var confirmClearAll by remember { mutableStateOf(false) }
    // Bumped after any mutation to re-query the store for fresh rows.
    var refreshKey by remember { mutableIntStateOf(0) }

    // The store is queried only when refreshKey changes, so rows written or removed elsewhere stay
    // hidden until a local action here bumps the key.
    val entries = remember(refreshKey) { store.history() }

    // Flip a fresh "Copied" button back to "Copy detail" after a short beat.
    LaunchedEffect(copiedId) {
        // This effect is keyed on copiedId, so copying another card restarts the 900 ms timer for
        // that card. Copying the same card again sets an equal value, which does not restart the
        // effect, so the first timer still clears it.
        if (copiedId != null) {
            // If copiedId changes during this wait, the effect is cancelled before it can clear
            // the new id.
            delay(900)
            copiedId = null
        }
    }

    val screen = Screen.HISTORY
    KhPage(screen.title, screen.subtitle, screen.tint) {

        // ---- Intro: count + clear-all (destructive, confirmed) -------- //
        KhCard(tint = screen.tint) {
            Text(
                "${entries.size} saved",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LockedButton(LockedFeature.HISTORY_SEARCH)
                // Disabled on an empty list, so the confirm dialog can only open when there is
                // something to clear.
                OutlinedButton(
                    onClick = { confirmClearAll = true },
                    enabled = entries.isNotEmpty(),
                    modifier = Modifier.heightIn(min = Metrics.touch),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = MaterialTheme.colorScheme.error,
                    ),
                ) {
                    Text("Clear all")
                }
            }
        }

        // ---- Entries --------------------------------------------------- //
        if (entries.isEmpty()) {
            KhCard {
                Text(
                    "No saved results yet. Run a converter, calculation, or duration calculation to start KhCal’s Room-backed history.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // One card per saved result. Collapsed it shows title + summary +
            // time; open it shows the full detail with Copy and Delete.
            entries.forEach { entry ->
                key(entry.id) {
                    // Open state is held by id rather than by position, so it follows the entry
                    // when rows above it are deleted.
                    val isOpen = entry.id in expanded
                    val justCopied = copiedId == entry.id
                    // Delete also drops the id from the expanded set before the re-query, so the
                    // set never keeps ids of rows that no longer exist.
                    HistoryCard(
                        entry = entry,
                        open = isOpen,
                        copied = justCopied,
                        stamp = stamp(entry.createdAt, settings),
                        onToggle = {
                            expanded = if (entry.id in expanded) expanded - entry.id else expanded + entry.id
                        },
                        onCopy = {
                            Clip.text(ctx, entry.detail)
                            copiedId = entry.id
                        },
                        onDelete = {
                            store.deleteHistory(entry.id)
                            expanded = expanded - entry.id
                            refreshKey++
                        },
                    )
                }
            }
        }
    }

    // ---- Confirm clear-all (destructive) ------------------------------ //
    if (confirmClearAll) {
        // Confirming resets the expanded set, closes the dialog and forces a re-query in one step.
        // Without the refreshKey bump the cleared rows would still be shown.
        AlertDialog(
            onDismissRequest = { confirmClearAll = false },
            title = { Text("Clear all saved results?") },
            text = { Text("This permanently removes every entry from history. Your saved presets are not affected.") },
            confirmButton = {
                TextButton(
                    onClick = {
                        store.clearHistory()
                        expanded = emptySet()
                        confirmClearAll = false
                        refreshKey++
                    },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.error,
                    ),
                ) {
                    Text("Clear all")
                }
            },
            dismissButton = {
                TextButton(onClick = { confirmClearAll = false }) { Text("Cancel") }
            },
        )
    }
}

/**
 * One expandable history card. Collapsed: a tappable row with the one-line
 * [HistoryEntry.title], the answer ([HistoryEntry.summary]), a timestamp, and a
 * chevron. Expanded: the full [HistoryEntry.detail] plus Copy (copies the whole
 * detail) and Delete. Tinted by the entry's module.
 */
@Composable
private fun HistoryCard(
    entry: HistoryEntry,
    open: Boolean,
    copied: Boolean,
    stamp: String,
    onToggle: () -> Unit,
    onCopy: () -> Unit,
    onDelete: () -> Unit,
) {
    // Module ids with no match in tintFor fall back to the library tint, so an unknown module
    // still gets a colour.
    val tint = tintFor(entry.module)
    KhCard(tint = tint) {
        // Header row: tappable summary + title, chevron on the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = Metrics.touch)
                .clickable(onClick = onToggle),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight takes all width left after the spacer and chevron, so long titles wrap or
            // ellipsize instead of pushing the chevron off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    entry.title,
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // Title and summary are each capped at two lines, which keeps a collapsed card
                // short. The untruncated text is the detail shown when the card is expanded.
                Text(
                    entry.summary,
                    style = MaterialTheme.typography.titleMedium,
                    color = tint,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    stamp,
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            Spacer(Modifier.width(4.dp))
            // Decorative only, because the whole header row is the click target and carries the
            // toggle.
            Icon(
                imageVector = if (open) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // Expanded body: full detail + per-card actions.
        if (open) {
            // The divider is drawn only in the expanded body, so it separates the header from the
            // detail and never appears on a collapsed card.
            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
            Text(
                entry.detail,
                style = MaterialTheme.typography.bodyMedium,
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TextButton(
                    onClick = onCopy,
                    modifier = Modifier.heightIn(min = Metrics.touch),
                    colors = ButtonDefaults.textButtonColors(contentColor = tint),
                ) {
                    // The Check icon and the "Copied" label follow the same flag, so both revert
                    // together when copiedId is cleared.
                    Icon(
                        if (copied) Icons.Filled.Check else Icons.Filled.ContentCopy,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(if (copied) "Copied" else "Copy detail")
                }
                TextButton(
                    onClick = onDelete,
                    modifier = Modifier.heightIn(min = Metrics.touch),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.error,
                    ),
                ) {
                    Text("Delete")
                }
            }
        }
    }
}

/** Map a history entry's module id to that module's tint. */
private fun tintFor(module: String): Color = when (module) {
    "converter" -> Tints.converter
    "calculator" -> Tints.calculator
    "duration" -> Tints.duration
    "percent" -> Tints.percent
    else -> Tints.library
}

/** Full date and clock time in the user's zone, using the 12/24 preference. */
private fun stamp(millis: Long, s: AppSettings): String {
    // Epoch millis are turned into a local date-time in the user's chosen zone before any
    // formatting, so the same entry shows a different clock time when the zone setting changes.
    val local = CalendarKit.dateTimeIn(Instant.ofEpochMilli(millis), s.zone)
    return CalendarKit.fullDate(local) + " · " + clockText(local, s.use24Hour)
}

/**
 * The 12-hour branch maps hour 0 to 12 AM and hour 12 to 12 PM, so 00:07 gives "12:07 AM" and
 * 13:05 gives "1:05 PM". CalendarKit keeps the digits ASCII whatever the device locale is.
 */
private fun clockText(local: LocalDateTime, use24: Boolean): String =
    if (use24) CalendarKit.clock(local, false) else CalendarKit.clock12(local)
