/*
 * Draws the calculator page around one remembered Calculator engine: a card with the readout,
 * locked keys and keypad, a row of copy, save and locked paste buttons, a flash message, and a
 * tape card listing finished entries. The engine's values are not read through Compose state here.
 * Instead, every change that goes through press bumps an integer version, and the page reads that
 * version so it recomposes and reads the engine again. Copy and save report back through the
 * single showFlash function from rememberFlash, so their messages share one line under the
 * buttons.
 */
package com.ixrivio.khcal.basic.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Backspace
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.Calculator
import com.ixrivio.khcal.basic.core.ResultRow
import com.ixrivio.khcal.basic.core.Store

/**
 * Label for the Paste button: a small lock, a muted "Paste" kept to one line, then LockedTag. It
 * is a top-level val, so the lambda is made once and not rebuilt on every recomposition.
 */
private val PasteLabelWithLockedTag: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Lock, contentDescription = null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    Spacer(Modifier.width(4.dp))
    Text("Paste", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
    Spacer(Modifier.width(4.dp))
    LockedTag()
}

/**
 * The per-line copy icon on the tape, dimmed to 60% alpha; its content description is the only
 * spoken label the IconButton gets.
 */
private val CopyTapeLineIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ContentCopy, "Copy this line", Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
}

/** The calculator: the card (readout, locked strip, keypad), its buttons and the tape. */
@Composable
fun CalculatorScreen(store: Store) {
    // Context is needed by the clipboard helpers, which call Clip.text with it.
    val context = LocalContext.current
    val tint = Tints.calculator
    // One engine for the screen; version is bumped after every change so the readout and tape
    // recompose.
    val calc = remember { Calculator() }
    val version = remember { mutableIntStateOf(0) }
    // flash holds the current message or null; showFlash is passed to every copy and save action
    // so they all report in the same place.
    val (flash, showFlash) = rememberFlash()
    KhPage(Screen.CALCULATOR.title, Screen.CALCULATOR.subtitle, tint) {
        version.intValue // read here, so each press recomposes the page
        // Expression, display and error flag are read from the engine after the version read
        // above, so each bump hands this card fresh values. The trailing call invokes what the
        // constructor returns.
        CalculatorCardContent(calc.expression, calc.display, calc.hasError, tint, context, calc, showFlash, store, version)()
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = CopyDisplayAltAction(context, calc, showFlash)) { Text("Copy") }
            TextButton(onClick = SaveToHistoryAltAction(calc, store, showFlash)) { Text("Save") }
            // Paste is offered with a lock tag; its label content comes from
            // PasteLabelWithLockedTag.
            TextButton(onClick = LockedPasteAction, content = PasteLabelWithLockedTag)
        }
        // Shown only while a message is set; rememberFlash sets it back to null 1500 ms after the
        // last showFlash call.
        flash?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = tint) }
        KhCard(title = "Tape", tint = tint) {
            // Each tape row is at least Metrics.touch tall. Tapping the row hands the entry to the
            // load action, which also gets version; the icon at its end hands the entry to the
            // copy-line action.
            calc.tape.forEach { entry ->
                Row(
                    Modifier.fillMaxWidth().heightIn(min = Metrics.touch)
                        .clickable(onClick = TapeCardLoadAction(LoadTapeEntryAction(calc, showFlash, version), entry)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row text fills the width left over by the copy icon.
                    Text(TapeLineFormatter(entry).toString(), Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                    IconButton(onClick = TapeCardCopyLineAction(CopyTapeLineAction(context, showFlash), entry), content = CopyTapeLineIcon)
                }
            }
            // The hint takes the place of the rows until the tape has an entry.
            if (calc.tape.isEmpty()) InfoNote("Finished sums appear here, newest first.")
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both tape buttons are disabled while the tape is empty, so their actions only
                // run when there is at least one entry.
                TextButton(onClick = CopyTapeAction(context, calc.tape, showFlash), enabled = calc.tape.isNotEmpty()) { Text("Copy tape") }
                TextButton(onClick = ClearTapeAction(calc, version), enabled = calc.tape.isNotEmpty()) { Text("Clear tape") }
            }
        }
    }
}

/** The expression line above the display; a tap copies the display, a hold saves it. */
@Composable
internal fun Readout(expression: String, display: String, hasError: Boolean, onCopy: () -> Unit, onHistory: () -> Unit) {
    // pointerInput is keyed on both callbacks, so the gesture detector restarts with new lambdas.
    // Without the keys, it would keep calling the ones it was first given.
    Column(
        Modifier.fillMaxWidth().pointerInput(onCopy, onHistory) {
            detectTapGestures(onTap = ReadoutTapHandler(onCopy), onLongPress = ReadoutHoldHandler(onHistory))
        },
        horizontalAlignment = Alignment.End,
    ) {
        // The expression is muted and kept to one line above the larger display.
        Text(expression, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        // The display switches to the theme's error colour when hasError is set. It stays on one
        // end-aligned line, and a long value is cut with an ellipsis.
        Text(
            display,
            style = MaterialTheme.typography.displayLarge,
            color = if (hasError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.End,
        )
    }
}

/** Calculator keys that only ADVANCED has. */
private val lockedKeys = listOf(
    LockedKey("Currency", LockedFeature.CURRENCY),
    LockedKey("Percentages", LockedFeature.EVERY_PERCENTAGE),
)

/**
 * A wrapping row with one LockedButton for each entry in lockedKeys, titled with the entry's label
 * and tied to its LockedFeature.
 */
@Composable
internal fun LockedKeyStrip() {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        lockedKeys.forEach { LockedButton(it.feature, title = it.label) }
    }
}

/** The pad, one row of keys at a time, each styled by its [KeyKind]. */
@Composable
internal fun Keypad(rows: List<List<Key>>, tint: Color, onKey: (Key) -> Unit) {
    // Rows are stacked with 8 dp between them, in the order the outer list gives them.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        rows.forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Modifier.weight(1f) on each button splits a row's width evenly among its keys,
                // so a 4-key row gives each key a quarter.
                row.forEach { key ->
                    val (container, content) = when (key.kind) {
                        // Digits use the neutral surface variant, utility keys a 20%-alpha wash of
                        // the screen tint, and operators the solid tint with white text.
                        KeyKind.DIGIT -> MaterialTheme.colorScheme.surfaceVariant to MaterialTheme.colorScheme.onSurface
                        KeyKind.UTILITY -> tint.copy(alpha = 0.2f) to MaterialTheme.colorScheme.onSurface
                        KeyKind.OPERATOR -> tint to Color.White
                    }
                    // The description is set on the button's semantics. That is why the icon below
                    // passes a null content description.
                    Button(
                        onClick = KeypadKeyAction(onKey, key),
                        modifier = Modifier.weight(1f).heightIn(min = 56.dp).semantics { contentDescription = key.description },
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = container, contentColor = content),
                    ) {
                        // A key with an icon shows only the icon, for example Backspace; all
                        // others show their text label.
                        if (key.icon != null) Icon(key.icon, null) else Text(key.label, style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        }
    }
}

/** The 5 × 4 pad. */
internal fun keypadLayout(): List<List<Key>> = listOf(
    listOf(
        Key("C", KeyKind.UTILITY, description = "Clear", press = KeypadClearAll),
        Key("⌫", KeyKind.UTILITY, Icons.AutoMirrored.Filled.Backspace, "Backspace", KeypadBackspace),
        Key("%", KeyKind.UTILITY, description = "Percent", press = KeypadPercent),
        Key("÷", KeyKind.OPERATOR, description = "Divide", press = KeypadDivide),
    ),
    listOf(Key("7", KeyKind.DIGIT, press = KeypadDigit7), Key("8", KeyKind.DIGIT, press = KeypadDigit8), Key("9", KeyKind.DIGIT, press = KeypadDigit9),
        Key("×", KeyKind.OPERATOR, description = "Multiply", press = KeypadMultiply)),
    listOf(Key("4", KeyKind.DIGIT, press = KeypadDigit4), Key("5", KeyKind.DIGIT, press = KeypadDigit5), Key("6", KeyKind.DIGIT, press = KeypadDigit6),
        Key("−", KeyKind.OPERATOR, description = "Subtract", press = KeypadSubtract)),
    listOf(Key("1", KeyKind.DIGIT, press = KeypadDigit1), Key("2", KeyKind.DIGIT, press = KeypadDigit2), Key("3", KeyKind.DIGIT, press = KeypadDigit3),
        Key("+", KeyKind.OPERATOR, description = "Add", press = KeypadAdd)),
    listOf(
        Key("±", KeyKind.UTILITY, description = "Change sign", press = KeypadToggleSign),
        Key("0", KeyKind.DIGIT, press = KeypadDigit0),
        Key(".", KeyKind.DIGIT, description = "Decimal point", press = KeypadDecimalPoint),
        Key("=", KeyKind.OPERATOR, description = "Equals", press = KeypadEquals),
    ),
)

/** Runs [key] on the engine and bumps [version] so the screen shows the change. */
internal fun press(calc: Calculator, version: MutableIntState, key: Key) {
    // The key runs before the bump. The recomposition that the new version triggers then reads the
    // engine after the change.
    key.press(calc)
    version.intValue = version.intValue + 1
}

/**
 * Copies whatever the display shows at the moment, error text included, then flashes "Copied". No
 * success result from the clipboard is checked.
 */
internal fun copyDisplay(context: Context, calc: Calculator, showFlash: (String) -> Unit) {
    Clip.text(context, calc.display)
    showFlash("Copied")
}

/**
 * Saves a single row labelled "Display" under the id "calculator" and title "Calculator". The
 * Boolean from saveResult picks the flash text, so a failed save shows "Could not save".
 */
internal fun saveToHistory(calc: Calculator, store: Store, showFlash: (String) -> Unit) {
    val saved = store.saveResult("calculator", "Calculator", listOf(ResultRow("Display", calc.display)))
    showFlash(if (saved) "Saved to history" else "Could not save")
}
