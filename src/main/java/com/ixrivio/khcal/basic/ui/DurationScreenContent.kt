/*
 * Lays out the Duration controls inside a column: an include-end-date switch, a divider, a
 * labelled row of quick-span pills and a full-width swap button. Each control is wired to a small
 * handler class that writes into the state objects passed in, so the screen's owner sees every
 * change through startState, endState and includeEndDateState. The switch and swap handlers are
 * kept with remember across recompositions, while the span handler is built anew on each
 * composition.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import java.time.LocalDate

/**
 * Content column for the Duration screen — include-end toggle, quick spans and swap.
 */
@Composable
internal fun ColumnScope.DurationScreenContent(
    tint: Color,
    spans: List<Pair<Int, String>>,
    activeSpan: Int,
    includeEndDateState: MutableState<Boolean>,
    today: LocalDate,
    startState: MutableState<LocalDate>,
    endState: MutableState<LocalDate>,
) {
    // Reading the value here makes this composable recompose whenever the toggle state changes.
    val includeEnd = includeEndDateState.value
    SwitchRow(
        title = "Include the end date",
        subtitle = "Adds one day — use this for stays, leave and rentals",
        checked = includeEnd,
        tint = tint,
        onCheckedChange = remember { DurationIncludeEndDateToggle(includeEndDateState) },
    )
    HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
    Text(
        text = "Quick spans",
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    // activeSpan only marks which pill looks selected; picking a pill always restarts the span at
    // today.
    Pills(options = spans, selected = activeSpan, tint = tint, onSelect = DurationQuickSpanPick(today, startState, endState))
    OutlinedButton(
        onClick = remember { DurationSwapDates(startState, endState) },
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Metrics.touch),
    ) {
        Text("Swap dates")
    }
}
