/*
 * Shared Compose pieces for the screens: a scrolling page with title and subtitle, a bordered
 * card, notes, choice pills, number and text fields, a result list with copy and save, a clipboard
 * helper and a lock avatar. Two short-lived markers clear themselves through LaunchedEffect: the
 * flash message from rememberFlash and the copied-row label in ResultList. In each, the effect's
 * key changes when a marker is set, which restarts a 1500 ms delay before it is cleared.
 * ResultList combines the card, rows, flash and Clip-based actions into one block whose save
 * result comes back from the caller's onSave.
 */
package com.ixrivio.khcal.basic.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.ResultRow
import kotlinx.coroutines.delay

/**
 * Fixed button labels kept as top-level vals, so the lambdas are not rebuilt on each
 * recomposition.
 */
private val CopyAllText: @Composable RowScope.() -> Unit = {
    Text("Copy all")
}

private val SaveToHistoryText: @Composable RowScope.() -> Unit = {
    Text("Save to history")
}

/** A screen: its title and subtitle, then [content] in a scrolling column. */
@Composable
fun KhPage(title: String, subtitle: String, tint: Color, content: @Composable ColumnScope.() -> Unit) {
    // verticalScroll comes before padding, so the gutter scrolls along with the content instead of
    // staying fixed around it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(Metrics.gutter),
        verticalArrangement = Arrangement.spacedBy(Metrics.gap),
    ) {
        // The title and subtitle sit in their own Column, so there is no Metrics.gap between them.
        // content() runs in the outer Column, so each of its children is spaced by Metrics.gap.
        Column {
            Text(title, style = MaterialTheme.typography.headlineMedium, color = tint)
            Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        content()
    }
}

/** A rounded card with an optional [title] in the screen's tint. */
@Composable
fun KhCard(title: String? = null, tint: Color = Tints.library, content: @Composable ColumnScope.() -> Unit) {
    // The background and border share one shape so their rounded corners line up.
    val shape = RoundedCornerShape(Metrics.cardRadius)
    Column(
        Modifier.fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface, shape)
            .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.5f), shape)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With no title, the content starts at the top padding.
        if (title != null) Text(title, style = MaterialTheme.typography.labelLarge, color = tint)
        content()
    }
}

@Composable
fun InfoNote(text: String) {
    // Small muted text used for hints, empty states and the "Copied" marker.
    Text(text, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** A row of choices, then a locked pill for each ADVANCED option. */
@Composable
fun <T> Pills(
    options: List<Pair<T, String>>,
    selected: T,
    tint: Color,
    locked: List<LockedFeature> = emptyList(),
    onSelect: (T) -> Unit,
) {
    // A chip is selected when its value equals selected by ==. Locked pills always come after the
    // choices and cannot be selected.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        options.forEach { (value, label) ->
            FilterChip(
                selected = value == selected,
                onClick = { onSelect(value) },
                label = { Text(label) },
                modifier = Modifier.heightIn(min = 44.dp),
                colors = FilterChipDefaults.filterChipColors(selectedContainerColor = tint.copy(alpha = 0.2f), selectedLabelColor = tint),
            )
        }
        locked.forEach { LockedPill(it) }
    }
}

/** The result rows with copy, copy all and save; [empty] shows while there are none. */
@Composable
fun ResultList(rows: List<ResultRow>, tint: Color, empty: String = "Nothing to show yet.", onSave: () -> Boolean) {
    // Context is for the copy actions, which write to the clipboard.
    val context = LocalContext.current
    val (flash, showFlash) = rememberFlash()
    // The label of the row just copied, marked "Copied" for a moment.
    val copied = remember { mutableStateOf("") }
    // Each change of the copied label restarts the effect; after 1500 ms the label is set to "".
    // Copying "Total", for example, marks that row, then clears it 1.5 s later. Setting "" changes
    // the key once more, and that second run writes "" again with no visible change.
    LaunchedEffect(copied.value) { delay(1500); copied.value = "" }
    KhCard(title = "Results", tint = tint) {
        // Each row whose label equals copied.value shows the "Copied" marker.
        if (rows.isEmpty()) InfoNote(empty) else ResultRows(rows, tint, copied)
        if (rows.isNotEmpty()) Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = ResultListCopyAllAction(context, rows, showFlash), content = CopyAllText)
            // onSave returns whether the save worked, which the action receives along with
            // showFlash.
            TextButton(onClick = ResultListSaveAction(showFlash, onSave), content = SaveToHistoryText)
            flash?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = tint) }
        }
    }
}

@Composable
private fun ResultRows(rows: List<ResultRow>, tint: Color, copied: MutableState<String>) {
    val context = LocalContext.current
    rows.forEach { row ->
        val colour = when (row.tone) {
            ResultRow.Tone.UP -> Tints.up
            ResultRow.Tone.DOWN -> Tints.down
            ResultRow.Tone.NEUTRAL -> if (row.weight == ResultRow.Weight.HEADLINE) tint else MaterialTheme.colorScheme.onSurface
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(row.label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text(
                    row.value,
                    color = colour,
                    style = if (row.weight == ResultRow.Weight.HEADLINE) MaterialTheme.typography.titleLarge else MaterialTheme.typography.bodyLarge,
                    fontWeight = if (row.weight == ResultRow.Weight.DETAIL) FontWeight.Normal else FontWeight.SemiBold,
                )
                row.note?.let { InfoNote(it) }
            }
            if (copied.value == row.label) InfoNote("Copied")
            // The copy action gets the copied state, so it can set this row's label as the marker.
            IconButton(onClick = ResultListCopyAction(context, row, copied)) {
                Icon(Icons.Default.ContentCopy, "Copy ${row.label}", Modifier.size(18.dp))
            }
        }
        // A divider follows every row, including the last.
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
    }
}

/** A number box with an optional [hint] below it and [unit] after it. */
@Composable
fun NumberField(label: String, value: String, onValueChange: (String) -> Unit, hint: String? = null, unit: String? = null) {
    // The value stays a String, so parsing is left to the caller; the Decimal keyboard only
    // changes which keys the system keyboard offers. A null hint or unit leaves that slot out.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        supportingText = hint?.let { { Text(it) } },
        suffix = unit?.let { { Text(it) } },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
fun SwapButton(label: String, icon: ImageVector, onClick: () -> Unit) {
    // At least Metrics.touch tall, so the button is a full touch target.
    OutlinedButton(onClick = onClick, modifier = Modifier.heightIn(min = Metrics.touch)) {
        Icon(icon, null, Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text(label)
    }
}

@Composable
fun Field(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier = Modifier) {
    // A plain single-line text box whose size and placement come from the caller's modifier.
    OutlinedTextField(value = value, onValueChange = onValueChange, label = { Text(label) }, singleLine = true, modifier = modifier)
}

/** A short message that clears itself: the message now, and the function that shows one. */
@Composable
fun rememberFlash(): Pair<String?, (String) -> Unit> {
    // message is what the caller shows; shown is only a counter used as the effect's key.
    var message by remember { mutableStateOf<String?>(null) }
    var shown by remember { mutableStateOf(0) }
    // The counter is the key, not the message, so showing the same text twice still restarts the
    // timer. For example, two "Copied" calls 1 s apart move shown from 1 to 2, so the text clears
    // 1.5 s after the second call.
    LaunchedEffect(shown) {
        delay(1500)
        message = null
    }
    // Set the text before bumping the counter, so the restarted effect clears the new message.
    return message to { text: String -> message = text; shown++ }
}

object Clip {
    fun text(context: Context, text: String) {
        // Writes plain text to the primary clip; "KhCal" is the clip's label, not part of the
        // pasted text.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("KhCal", text))
    }
}

/** A lock on a tinted rounded square. */
@Composable
fun LockAvatar(tint: Color, iconSize: Dp, boxSize: Dp, round: Dp) {
    // The white lock is centred in a box of boxSize, tinted and rounded by round.
    Box(Modifier.size(boxSize).background(tint, RoundedCornerShape(round)), contentAlignment = Alignment.Center) {
        Icon(Icons.Filled.Lock, null, Modifier.size(iconSize), tint = Color.White)
    }
}
