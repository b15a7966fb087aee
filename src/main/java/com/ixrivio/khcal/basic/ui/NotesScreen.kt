/*
 * Shows a searchable list of notes grouped by how recently each was updated, and swaps it for a
 * paragraph-based editor when a note is opened or created. NotesScreen holds the shared state: the
 * open NoteDraft (null for the list), the note awaiting delete confirmation and a reload counter.
 * The list fetches notes from Store whenever the search text or that counter changes. The editor
 * writes the draft back to Store after a typing pause and again when it leaves composition.
 * Closing, creating and confirming a delete all bump the counter so the list refetches.
 */
package com.ixrivio.khcal.basic.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.CalendarKit
import com.ixrivio.khcal.basic.core.Note
import com.ixrivio.khcal.basic.core.NoteBlock
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.core.TextDirection
import kotlinx.coroutines.delay
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/** Undo/redo history depth per open note. */
internal const val HISTORY_DEPTH = 60

/** Autosave pause: write this long after the user stops typing. */
private const val SAVE_DELAY_MS = 600L

/** Most notes the list loads at once. */
private const val LIST_LIMIT = 300

/**
 * Notes — a plain-text list of notes that opens into an autosaving editor.
 *
 * Notes autosave after a short pause and on leaving the editor, and offer
 * Undo/Redo, Copy and Delete.
 */
@Composable
fun NotesScreen(store: Store, settings: AppSettings) {
    // The open note, or null for the list.
    var draft by remember { mutableStateOf<NoteDraft?>(null) }
    // The note awaiting confirmation in the delete dialog; a non-null value shows the dialog, and
    // Cancel or dismissing sets it back to null without touching Store.
    var deleting by remember { mutableStateOf<Note?>(null) }
    // Bumped after a note is created, the editor closes or a delete is confirmed; NoteList keys
    // its loading effect on it, so each bump refetches the list even when the search text is
    // unchanged.
    var reloadKey by remember { mutableIntStateOf(0) }

    Box(Modifier.fillMaxSize()) {
        // Copied into a local val so the null check smart-casts, since a delegated state property
        // can't be smart-cast. The editor's onDelete reads this draft's note when clicked, so it
        // targets the note currently open.
        val open = draft
        if (open == null) {
            // Opening an existing note wraps it in a fresh NoteDraft; creating one also bumps
            // reloadKey so the new note appears in the list on return.
            NoteList(
                store = store, settings = settings, reloadKey = reloadKey,
                onOpen = { draft = NoteDraft(it) },
                onCreated = { reloadKey++; draft = NoteDraft(it) },
                onDelete = { deleting = it },
            )
        } else {
            // Closing clears the draft, which removes the editor and triggers its dispose-time
            // save, and bumps reloadKey so the list reloads.
            NoteEditor(
                draft = open, store = store, settings = settings,
                onClose = { draft = null; reloadKey++ },
                onDelete = { deleting = open.note },
            )
        }
    }

    // Declared outside the Box so the confirmation appears over either the list or the editor.
    // Confirming deletes through Store, closes any open editor and bumps reloadKey so the deleted
    // note drops out of the list.
    deleting?.let { note ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text("Delete note?") },
            text = {
                Text(
                    "“${note.title}” will be deleted for good — KhCal Basic has no " +
                        "Trash. This cannot be undone.",
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        store.deleteNote(note.id)
                        deleting = null
                        draft = null
                        reloadKey++
                    },
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.error,
                    ),
                ) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { deleting = null }) { Text("Cancel") }
            },
        )
    }
}

/** Replaces the blocks, falling back to one empty block so a note is never empty. */
internal fun Note.withBlocks(blocks: List<NoteBlock>): Note =
    copy(blocks = blocks.ifEmpty { listOf(NoteBlock.of()) })

// --- List -------------------------------------------------------------------

@Composable
private fun NoteList(
    store: Store,
    settings: AppSettings,
    reloadKey: Int,
    onOpen: (Note) -> Unit,
    onCreated: (Note) -> Unit,
    onDelete: (Note) -> Unit,
) {
    var search by remember { mutableStateOf("") }
    // Last loaded result; it starts empty, so the empty-state card shows until the first query
    // finishes.
    var notes by remember { mutableStateOf<List<Note>>(emptyList()) }

    // LaunchedEffect cancels and restarts whenever search or reloadKey changes, so a keystroke
    // inside the 180 ms wait cancels the pending query and only the latest text is searched. An
    // empty search skips the wait, so clearing or reloading is immediate.
    LaunchedEffect(search, reloadKey) {
        // Small debounce so a fast typist doesn't run the notes query on
        // every keystroke.
        if (search.isNotEmpty()) delay(180L)
        // Loads at most LIST_LIMIT (300) notes matching the search text; when more match, only
        // those returned are grouped and shown.
        notes = store.notes(search, LIST_LIMIT)
    }

    val today = settings.today
    val zone = settings.zone
    // Regrouped only when the loaded list, the date or the zone changes. groupBy keeps buckets in
    // the order their first note appears, so bucket order follows the order Store returns notes
    // in.
    val groups = remember(notes, today, zone) {
        groupNotes(notes, settings.today, settings.zone)
    }

    Box(Modifier.fillMaxSize()) {
        KhPage(
            title = Screen.NOTES.title,
            subtitle = Screen.NOTES.subtitle,
            tint = Tints.notes,
        ) {
            // Each change to search restarts the loading effect above.
            OutlinedTextField(
                value = search,
                onValueChange = { search = it },
                label = { Text("Search") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    if (search.isNotEmpty()) {
                        // Clearing reloads the full list at once, since an empty search skips the
                        // debounce.
                        IconButton(onClick = { search = "" }) {
                            Icon(Icons.Default.Close, contentDescription = "Clear search")
                        }
                    }
                },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )

            // No groups means the query returned nothing; the message tells an empty store apart
            // from a search with no hits.
            if (groups.isEmpty()) {
                KhCard(tint = Tints.notes) {
                    Text(if (search.isEmpty()) "No notes yet" else "No notes match “$search”")
                }
            } else {
                // Each bucket becomes its own titled card, with rows in the order they had in the
                // loaded list.
                groups.forEach { (bucket, bucketNotes) ->
                    KhCard(title = bucket, tint = Tints.notes) {
                        bucketNotes.forEach { note ->
                            NoteRow(
                                note = note,
                                zone = settings.zone,
                                onOpen = { onOpen(note) },
                                onDelete = { onDelete(note) },
                            )
                        }
                    }
                }
            }

            KhCard(tint = Tints.notes) {
                Text("Notes are plain text. Each paragraph decides its own direction from its script, so an Arabic paragraph runs right to left and an English one left to right, side by side. Search looks through every note.")
            }
            InfoNote("Notes are plain text. Each paragraph decides its own direction from its script, so an Arabic paragraph runs right to left and an English one left to right, side by side. Search looks through every note.")

            // Room for the FAB so it never covers the last row.
            Spacer(Modifier.height(72.dp))
        }

        // createNote may return null, in which case nothing opens and the list stays as it is;
        // otherwise onCreated opens the new note in the editor.
        ExtendedFloatingActionButton(
            onClick = { store.createNote()?.let(onCreated) },
            // Material3 clears the text label from semantics, so the icon carries the name.
            icon = { Icon(Icons.Default.Add, contentDescription = "New note") },
            text = { Text("New note") },
            containerColor = Tints.notes,
            contentColor = Color.White,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(Metrics.gutter),
        )
    }
}

/**
 * One list entry: the title, then the last-updated date in the given zone followed by the note's
 * preview, each cut to one line with an ellipsis. Tapping the row opens the note; the trailing
 * trash button only reports the request through onDelete, and the caller decides what happens.
 */
@Composable
internal fun NoteRow(
    note: Note,
    zone: ZoneId,
    onOpen: () -> Unit,
    onDelete: () -> Unit,
) {
    // Align from the title's script so Arabic stays right and English stays
    // left whatever the layout direction.
    val direction = TextDirection.of(note.title)
    // TextAlign.Right and Left are absolute, unlike Start and End, so the text keeps its side
    // under either layout direction.
    val align = if (direction == TextDirection.RIGHT_TO_LEFT) TextAlign.Right else TextAlign.Left

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onOpen)
            .padding(start = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                note.title,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = align,
                modifier = Modifier.fillMaxWidth(),
            )
            // The date comes from updatedAt in epoch milliseconds, converted into the user's zone,
            // the same date the bucket grouping uses.
            Text(
                "${CalendarKit.fullDate(dateOf(note.updatedAt, zone))} · ${note.preview}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = align,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // The accessibility label includes the title so each row's delete button can be told
        // apart.
        IconButton(onClick = onDelete) {
            Icon(
                Icons.Default.Delete,
                contentDescription = "Delete ${note.title}",
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Groups notes Today / Yesterday / Previous 7 Days / Previous 30 Days / month. */
private fun groupNotes(
    notes: List<Note>,
    today: LocalDate,
    zone: ZoneId,
): List<Pair<String, List<Note>>> = notes
    .groupBy { bucketName(it, today, zone) }
    .entries
    .map { it.key to it.value.toList() }

/**
 * Picks a bucket from the day count CalendarKit.dayCount gives for the note's date and today,
 * checked in order from the smallest count upward. For example, a count of 5 falls past Yesterday
 * and lands in Previous 7 Days.
 */
private fun bucketName(note: Note, today: LocalDate, zone: ZoneId): String {
    val date = dateOf(note.updatedAt, zone)
    val day = CalendarKit.dayCount(date, today)
    return when {
        // Any count of zero or below is Today.
        day <= 0 -> "Today"
        day == 1L -> "Yesterday"
        // Counts 2 to 7 land here, and 8 to 30 in the next branch.
        day <= 7 -> "Previous 7 Days"
        day <= 30 -> "Previous 30 Days"
        // Beyond 30 days the bucket is named by month, with the year added only when it differs
        // from today's; otherwise the same month in two different years would share one name and
        // be merged by groupBy.
        date.year == today.year -> CalendarKit.monthLong(date)
        else -> "${CalendarKit.monthLong(date)} ${date.year}"
    }
}

/**
 * Turns epoch milliseconds into a calendar date in the given zone, so one instant can fall on
 * different days in different zones.
 */
private fun dateOf(millis: Long, zone: ZoneId): LocalDate =
    CalendarKit.dateIn(Instant.ofEpochMilli(millis), zone)

// --- Editor -----------------------------------------------------------------

@Composable
private fun NoteEditor(
    draft: NoteDraft,
    store: Store,
    settings: AppSettings,
    onClose: () -> Unit,
    onDelete: () -> Unit,
) {
    // Passed to Clip for the clipboard copy.
    val context = LocalContext.current
    // Destructured into the message currently shown and a function that posts a new one; the
    // message appears at the end of the toolbar.
    val (notice, flash) = rememberFlash()
    // Read from the draft on each composition; any change to it recomposes the editor and restarts
    // the autosave below.
    val note = draft.note

    // Swaps one paragraph for a new version through draft.edit; removing and adding paragraphs go
    // through draft.change instead.
    fun replace(index: Int, block: NoteBlock) {
        draft.edit { current ->
            current.withBlocks(current.blocks.mapIndexed { i, b -> if (i == index) block else b })
        }
    }

    fun removeBlock(index: Int) {
        // withBlocks refills an emptied list with one empty block, so removing the last remaining
        // paragraph would still leave one to type into.
        draft.change { current ->
            current.withBlocks(current.blocks.filterIndexed { i, _ -> i != index })
        }
    }

    // Autosave: whenever the content settles for a moment, write it through.
    LaunchedEffect(note) {
        // Keyed on the note value, this restarts on every change, so each keystroke cancels the
        // pending wait and the write happens only after SAVE_DELAY_MS (600 ms) with no further
        // change.
        delay(SAVE_DELAY_MS)
        // A note whose id is 0 is never written here or on dispose.
        if (note.id != 0L) store.updateNote(note)
    }

    // Persist whatever is pending the instant we leave the editor.
    DisposableEffect(draft) {
        // Reads draft.note at dispose time rather than the captured note, so the latest edit is
        // written even if the delayed autosave was still waiting.
        onDispose {
            if (draft.note.id != 0L) store.updateNote(draft.note)
        }
    }

    // System back closes the editor rather than leaving the screen.
    BackHandler(onBack = onClose)

    // Only the last paragraph gets the tall writing space; the others need just touch height.
    val lastIndex = note.blocks.lastIndex

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
    ) {
        // Editor top bar: close + title and meta line.
        Row(
            Modifier.fillMaxWidth().padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Add icon turned 45 degrees draws a cross for Close; this button and system back
            // both call onClose.
            IconButton(onClick = onClose) {
                Icon(
                    Icons.Default.Add,
                    contentDescription = "Close",
                    modifier = Modifier.rotate(45f),
                )
            }
            Column(Modifier.weight(1f)) {
                Text(
                    note.title,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Rebuilt from the current note on every composition, so the date, time and word
                // count track the draft.
                Text(
                    metaLine(note, settings),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // Toolbar: undo, redo, copy, delete and the latest flash message.
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = Metrics.gutter)
                .padding(bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Disabled while the draft has nothing to undo; the flash confirms the action since
            // the change may be scrolled off screen.
            ActionChip("Undo", enabled = draft.canUndo) {
                draft.undo()
                flash("Undone")
            }
            ActionChip("Redo", enabled = draft.canRedo) {
                draft.redo()
                flash("Redone")
            }
            // Copies the draft's plainText as it stands, including edits not yet written to Store.
            ActionChip("Copy note", icon = Icons.Default.ContentCopy) {
                Clip.text(context, note.plainText)
                flash("Note copied")
            }
            // Only raises NotesScreen's confirmation dialog; nothing is deleted until the user
            // confirms there.
            ActionChip("Delete", icon = Icons.Default.Delete) { onDelete() }
            notice?.let {
                Text(it, style = MaterialTheme.typography.labelSmall, color = Tints.notes)
            }
        }

        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))

        // The writing surface: every paragraph in one card, each with its own
        // direction.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Metrics.gutter)
                .padding(top = Metrics.gap, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(Metrics.gap),
        ) {
            KhCard(tint = Tints.notes) {
                // key(block.id) ties each TextBlock's remembered focus state to its block, so
                // adding or removing a paragraph doesn't hand one paragraph's state to its
                // neighbour. The index in the callbacks comes from this composition and is
                // refreshed when the list recomposes.
                note.blocks.forEachIndexed { index, block ->
                    key(block.id) {
                        // canRemove is false when only one paragraph exists, so the remove chip
                        // never offers to delete it.
                        TextBlock(
                            value = block.text,
                            canRemove = note.blocks.size > 1,
                            tall = index == lastIndex,
                            onValueChange = { text -> replace(index, block.copy(text = text)) },
                            onRemove = { removeBlock(index) },
                        )
                    }
                }
            }

            // Structure actions.
            Row(
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                ActionChip("Add paragraph", icon = Icons.Default.Add) {
                    // Appends an empty block at the end, which then becomes the tall last
                    // paragraph.
                    draft.change { it.withBlocks(it.blocks + NoteBlock.of()) }
                }
                // Locked features: shown, but not usable.
                LockedButton(LockedFeature.NOTE_TABLES)
                LockedButton(LockedFeature.RICH_NOTES)
            }

            InfoNote(
                "Notes are plain text. Each paragraph decides its own direction from its script — add a paragraph to mix Arabic and English in one note.",
            )
        }
    }
}

/**
 * One paragraph: a plain-text box whose layout direction follows its text's
 * script, with a "remove" action shown only while it is focused.
 */
@Composable
private fun TextBlock(
    value: String,
    canRemove: Boolean,
    tall: Boolean,
    onValueChange: (String) -> Unit,
    onRemove: () -> Unit,
) {
    // Set by onFocusChanged on the text field; decides whether the remove chip is shown.
    var focused by remember { mutableStateOf(false) }

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Recomputed on every composition, so the direction follows the text
        // while typing.
        CompositionLocalProvider(
            LocalLayoutDirection provides
                if (TextDirection.of(value) == TextDirection.RIGHT_TO_LEFT) {
                    // A right-to-left script flips this paragraph to Rtl; with TextAlign.Start
                    // below, its text then begins at the right edge.
                    LayoutDirection.Rtl
                } else {
                    LayoutDirection.Ltr
                },
        ) {
            // The field holds no text of its own: each change goes out through onValueChange and
            // comes back as value, so the draft is the only source of the text.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                textStyle = MaterialTheme.typography.bodyLarge
                    .copy(
                        color = MaterialTheme.colorScheme.onSurface,
                        textAlign = TextAlign.Start,
                    ),
                cursorBrush = SolidColor(Tints.notes),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = if (tall) WRITING_SPACE else Metrics.touch)
                    .padding(vertical = 4.dp)
                    .onFocusChanged { focused = it.isFocused },
                decorationBox = { innerTextField ->
                    Box {
                        // The placeholder sits under the real field in the same Box and shows only
                        // while the paragraph is empty.
                        if (value.isEmpty()) {
                            Text(
                                "Write something",
                                style = MaterialTheme.typography.bodyLarge,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        // Drawn after the placeholder so the cursor and typed text lie on top.
                        innerTextField()
                    }
                },
            )
        }

        // Shown only for the focused paragraph, and only when another paragraph would remain.
        if (focused && canRemove) {
            ActionChip("Remove paragraph", icon = Icons.Default.Delete, onClick = onRemove)
        }
    }
}

/** Minimum height of the last paragraph, leaving room to write. */
private val WRITING_SPACE = 340.dp

/**
 * Joins the full date, the time and the word count with middle dots, all taken from updatedAt in
 * the user's zone; settings.use24Hour picks which CalendarKit clock formatter is used.
 */
private fun metaLine(note: Note, settings: AppSettings): String {
    val stamp = CalendarKit.dateTimeIn(
        Instant.ofEpochMilli(note.updatedAt),
        settings.zone,
    )
    val time = if (settings.use24Hour) CalendarKit.clock(stamp, false) else CalendarKit.clock12(stamp)
    return "${CalendarKit.fullDate(stamp)} · $time · ${note.wordCount} words"
}

/**
 * A rounded action chip; `enabled = false` draws it dimmed and ignores clicks.
 */
@Composable
private fun ActionChip(
    label: String,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // One tint serves both icon and label; when disabled it drops to half alpha so the chip reads
    // as inactive.
    val tint = if (enabled) {
        MaterialTheme.colorScheme.onSurface
    } else {
        MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f)
    }
    // Metrics.touch as minimum height keeps the chip a usable tap target; clickable with enabled =
    // false still draws the chip but ignores taps.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = if (enabled) {
            MaterialTheme.colorScheme.surfaceVariant
        } else {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f)
        },
        contentColor = tint,
        modifier = Modifier
            .heightIn(min = Metrics.touch)
            .clickable(enabled = enabled, onClick = onClick),
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // No content description, because the label beside it already names the action.
            if (icon != null) Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(18.dp))
            Text(label, style = MaterialTheme.typography.labelLarge, color = tint)
        }
    }
}
