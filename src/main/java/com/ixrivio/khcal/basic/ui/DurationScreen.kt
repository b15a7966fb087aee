/*
 * Shows a screen that counts the span between a start and an end date. It is built from two
 * editable day/month/year fields, an options card and a result list. DurationScreen owns the
 * start, end and include-end states, builds the settings' options from the include-end flag, and
 * recomputes the duration only when start, end or options change. Each DurationDateField keeps its
 * own text for the three parts and reports a new date upward through onChange, and a
 * LaunchedEffect copies outside date changes back into that text. push sends typed parts on only
 * once they form a complete, real date, and SwitchRow is a labelled toggle row.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.CalendarKit
import com.ixrivio.khcal.basic.core.DateMath
import com.ixrivio.khcal.basic.core.Store
import java.time.LocalDate

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DurationScreen(store: Store, settings: AppSettings) {
    val tint = Screen.DURATION.tint
    val today = settings.today
    // The state holders are kept as named vals so they can be passed to DurationScreenContent and
    // DurationSaveResult as well as read through the delegates. Because remember has no key, today
    // is read only on first composition, and a later settings.today does not move start.
    val startState = remember { mutableStateOf(today) }
    var start by startState
    val endState = remember { mutableStateOf(today.plusDays(30)) }
    var end by endState
    val includeEndState = remember { mutableStateOf(false) }
    val includeEnd by includeEndState

    val options = settings.options(includeEnd)
    // Keyed on start, end and options, so DateMath.duration reruns only when one of them changes.
    // The keys are compared by equality, so options must compare equal across recompositions for
    // the cached value to be reused.
    val duration = remember(start, end, options) {
        DateMath.duration(start, end, options)
    }

    val presets = listOf(0 to "Today", 7 to "7 days", 30 to "30 days", 90 to "90 days", 365 to "1 year")
    // Picks the preset whose offset matches the current range. For example, start = today and end
    // = today + 30 gives 30, and "Today" matches only when both dates are today. A start other
    // than today, or an end that matches no preset, gives -1.
    val activePreset = presets.firstOrNull { (days, _) ->
        start == today && end == today.plusDays(days.toLong())
    }?.first ?: -1

    KhPage(Screen.DURATION.title, Screen.DURATION.subtitle, tint) {
        DurationDateField("Start date", start, tint, today) { start = it }
        DurationDateField("End date", end, tint, today) { end = it }

        KhCard(title = "Options", tint = tint) {
            DurationScreenContent(tint, presets, activePreset, includeEndState, today, startState, endState)
        }

        ResultList(rows = duration.rows, tint = tint, onSave = DurationSaveResult(store, duration, startState, endState))

        Text(
            text = "Day counts follow calendar boundaries, so leap days and daylight-saving " +
                "changes never shift the answer by a day. Weekends follow the rule set in " +
                "Settings — currently ${settings.weekendRule.summary}.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

// MARK: Day / month year picker ----------------------------------------

@Composable
private fun DurationDateField(
    label: String,
    date: LocalDate,
    tint: Color,
    today: LocalDate,
    onChange: (LocalDate) -> Unit
) {
    // The text is held apart from date so that partial or rejected input can stay on screen
    // without changing date. These values start from the first date only, and the LaunchedEffect
    // below handles later changes.
    val dayState = remember { mutableStateOf(date.dayOfMonth.toString()) }
    var day by dayState
    val monthState = remember { mutableStateOf(date.monthValue.toString()) }
    var month by monthState
    val yearState = remember { mutableStateOf(date.year.toString()) }
    var year by yearState

    // Blank or non-numeric parts are passed as 0. A null result is what marks the input as no
    // valid date in the checks below.
    fun parsed(): LocalDate? = CalendarKit.makeLocalDate(
        day.toIntOrNull() ?: 0,
        month.toIntOrNull() ?: 0,
        year.toIntOrNull() ?: 0
    )

    // The year must be exactly four characters, so "202" counts as unfilled and no error appears
    // while the year is still being typed.
    fun filled(): Boolean = day.isNotBlank() && month.isNotBlank() && year.length == 4

    // Runs when date changes, for example from the Today button. The text is overwritten only when
    // it doesn't already parse to date, so a typed "07" for July is kept as typed instead of being
    // reset to "7".
    LaunchedEffect(date) {
        if (parsed() != date) {
            day = date.dayOfMonth.toString()
            month = date.monthValue.toString()
            year = date.year.toString()
        }
    }

    // The error appears only for complete input that makeLocalDate rejects; incomplete input never
    // shows it.
    val impossible = filled() && parsed() == null

    KhCard(title = label, tint = tint) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            DatePart("Day", day, Modifier.weight(1f), DurationDateFieldDayChange(dayState, monthState, yearState, date, onChange))
            DatePart("Month", month, Modifier.weight(1f), DurationDateFieldMonthChange(monthState, dayState, yearState, date, onChange))
            DatePart("Year", year, Modifier.weight(1.3f), DurationDateFieldYearChange(yearState, dayState, monthState, date, onChange))
        }
        if (impossible) {
            Text(
                text = "No such date — check the day against that month.",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Shows date, the last accepted value, rather than the typed text. It therefore stays
            // on the previous valid day while the input is incomplete or impossible.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(tint.copy(alpha = 0.12f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text(
                    text = CalendarKit.weekdayLong(date),
                    color = tint,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = "${date.dayOfMonth} ${CalendarKit.monthLong(date.month)} ${date.year}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            OutlinedButton(
                onClick = DurationDateFieldTodayClick(onChange, today),
                modifier = Modifier.heightIn(min = Metrics.touch)
            ) { Text("Today") }
        }
    }
}

@Composable
private fun DatePart(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        singleLine = true,
        textStyle = MaterialTheme.typography.titleMedium,
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )
}

/**
 * Sends the typed date on once all three parts are present (a four-digit year) and it is a real
 * day other than [date]; until then the last valid date stays in place.
 */
internal fun push(date: LocalDate, onChange: (LocalDate) -> Unit, day: String, month: String, year: String) {
    // Returns early while any part is blank or the year isn't four characters, so partial typing
    // such as year "20" never reaches onChange.
    if (day.isBlank() || month.isBlank() || year.length != 4) return
    val chosen = CalendarKit.makeLocalDate(day.toIntOrNull() ?: 0, month.toIntOrNull() ?: 0, year.toIntOrNull() ?: 0)
    // A null result sends nothing and leaves the last valid date in place. Skipping chosen == date
    // avoids reporting the value the caller already holds.
    if (chosen != null && chosen != date) onChange(chosen)
}

@Composable
internal fun SwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    tint: Color,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // The whole row is the tap target, at least Metrics.touch tall. When disabled, no clickable is
    // added, so taps do nothing, matching the disabled Switch. A tap passes !checked and leaves
    // storing the new state to the caller.
    val tap = Modifier
        .fillMaxWidth()
        .heightIn(min = Metrics.touch)
        .let { if (enabled) it.clickable { onCheckedChange(!checked) } else it }
    Row(
        modifier = tap.padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                title,
                color = if (enabled) MaterialTheme.colorScheme.onSurface
                else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(subtitle, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
        }
        Spacer(Modifier.width(12.dp))
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            enabled = enabled,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = tint,
                checkedBorderColor = tint
            )
        )
    }
}
