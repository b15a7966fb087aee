/*
 * Renders the basic calendar screen: a locked view picker, previous/today/next buttons, a month
 * title with the weekend rule, a grid of day tiles, and a card describing the selected day with a
 * copy button. CalendarScreen holds two pieces of state, the anchor date that decides which month
 * is shown and the selected date. The navigation buttons change both through goTo, while tapping a
 * tile changes only the selection. MonthView lays out the rows from CalendarGrid.month as a
 * week-number gutter plus one weighted tile per day, and DayTile chooses its fill, text colour and
 * opacity from each cell's flags.
 */
package com.ixrivio.khcal.basic.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixrivio.khcal.basic.core.CalendarGrid
import com.ixrivio.khcal.basic.core.CalendarKit
import com.ixrivio.khcal.basic.core.DateOptions
import com.ixrivio.khcal.basic.core.DayCell
import com.ixrivio.khcal.basic.core.WeekRow
import java.time.LocalDate

/**
 * CALENDAR (BASIC) — month view plus a selected-day detail panel.
 *
 * BASIC has only the MONTH view. The other views are the ADVANCED tier and
 * are shown as locked controls.
 */
@Composable
fun CalendarScreen(settings: AppSettings) {
    val context = LocalContext.current
    val tint = Tints.calendar

    val today = settings.today
    // Both are read from settings on every recomposition; options feed both the month grid and the
    // selected-day text.
    val options = settings.options()

    // rememberFlash gives the current flash message, or null when there is none, plus a function
    // that shows a new one.
    val (flash, showFlash) = rememberFlash()

    // The month being shown, and the day inside it that is selected. Kept as
    // plain Compose-observable state; regenerating `today` never resets them,
    // only moving them does.
    var anchor by remember { mutableStateOf(today) }
    var selected by remember { mutableStateOf(today) }

    // Shows the month of date and drops the selection to that month's 1st when the selection lies
    // in another month. Example: with March 15 selected, Next sets the anchor to April 15 and the
    // selection to April 1. Today keeps the selection when it is already in today's month.
    fun goTo(date: LocalDate) {
        anchor = date
        if (selected.year != date.year || selected.monthValue != date.monthValue) {
            selected = date.withDayOfMonth(1)
        }
    }

    KhPage(Screen.CALENDAR.title, Screen.CALENDAR.subtitle, tint) {

        // Only the Month option exists and it is always selected; onSelect ignores taps.
        Pills(options = listOf(true to "Month"), selected = true, tint = tint,
            locked = LockedFeature.calendarViews, onSelect = { })

        // ---------------- navigation bar ----------------
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // minusMonths and plusMonths clamp to the last valid day, so March 31 minus one month
            // gives the last day of February.
            OutlinedButton(onClick = { goTo(anchor.minusMonths(1)) }, modifier = Modifier.size(Metrics.touch),
                contentPadding = PaddingValues(0.dp), content = CalPrevMonthIcon)
            // The weight lets Today fill the space between the two square arrow buttons.
            OutlinedButton(onClick = { goTo(today) }, modifier = Modifier.weight(1f).heightIn(min = Metrics.touch)) {
                Text("Today", fontWeight = FontWeight.Bold)
            }
            OutlinedButton(onClick = { goTo(anchor.plusMonths(1)) }, modifier = Modifier.size(Metrics.touch),
                contentPadding = PaddingValues(0.dp), content = CalNextMonthIcon)
        }

        // ---------------- title line ----------------
        Column {
            // The title follows the anchor, so it names the shown month even when the selected day
            // lies outside it.
            Text(
                text = CalendarGrid.title(anchor),
                style = MaterialTheme.typography.titleLarge
            )
            Text(
                text = "Weekend: ${settings.weekendRule.summary}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // ---------------- month grid ----------------
        MonthView(
            weeks = CalendarGrid.month(anchor, options, today),
            selected = selected,
            onTap = { selected = it }
        )

        // ---------------- selected-day detail ----------------
        KhCard(title = "Selected day", tint = tint) {
            // The clipboard service is fetched at tap time. The primary clip is replaced with the
            // detail text under the label "Calendar", then "Copied" is flashed.
            SelectedDay(selected, options, tint, flash,
                onCopy = { text ->
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(ClipData.newPlainText("Calendar", text))
                    showFlash("Copied")
                })
        }

        InfoNote(
            "Shaded days are your weekend — change the rule in Settings. Day, week and year views, " +
                "holidays and copying the calendar into Office are part of KhCal ADVANCED."
        )
    }
}

/**
 * These top-level content lambdas fill OutlinedButton's RowScope slot. Being vals, the same
 * instance is passed on every recomposition.
 */
private val CalPrevMonthIcon: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Previous month")
}

private val CalTodayText: @Composable RowScope.() -> Unit = {
    Text("Today")
}

private val CalNextMonthIcon: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next month")
}

private val CalCopyDateText: @Composable RowScope.() -> Unit = {
    Text("Copy date")
}

/** The selected day's details, with a button that copies them. */
@Composable
private fun SelectedDay(date: LocalDate, options: DateOptions, tint: Color, flash: String?, onCopy: (String) -> Unit) {
    // The displayed line and the copied text are this one string, so they always match. A
    // leap-year example reads "day 60 of 366". The if-expression is the last operand of the
    // concatenation.
    val text = CalendarKit.longDate(date) + "\n" +
        "Week ${CalendarKit.isoWeek(date)} · day ${date.dayOfYear} of ${date.lengthOfYear()} · " +
        if (options.weekendRule.isWeekend(date)) "weekend" else "workday"
    Text(text, style = MaterialTheme.typography.bodyLarge)
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedButton(onClick = { onCopy(text) }, content = CalCopyDateText)
        // The flash message appears beside the button in the screen tint while it is non-null.
        flash?.let { Text(it, style = MaterialTheme.typography.labelSmall, color = tint) }
    }
}

/** Week-number column (ISO-8601) width on each row. */
private val WeekNumberWidth = 22.dp

/** The month itself: a weekday header, a week-number gutter and a tile per day. */
@Composable
private fun MonthView(weeks: List<WeekRow>, selected: LocalDate, onTap: (LocalDate) -> Unit) {
    val tint = Tints.calendar
    // The headings are computed once and kept across recompositions of MonthView.
    val headings = remember { CalendarGrid.weekdayHeadings() }
    KhCard(tint = tint) {
        Column(verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // The header cell and each week number use the same WeekNumberWidth and 3.dp
                // spacing, so the gutter lines up down the grid.
                Text("WK", modifier = Modifier.width(WeekNumberWidth),
                    fontSize = 10.sp, fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant)
                // Every heading and every DayTile gets weight(1f), so the headings sit over the
                // day columns only when their count equals the number of days in each week.
                headings.forEach { name ->
                    Text(
                        text = name.uppercase(), modifier = Modifier.weight(1f),
                        fontSize = 11.sp, fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1
                    )
                }
            }
            weeks.forEach { week ->
                Row(horizontalArrangement = Arrangement.spacedBy(3.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("${week.isoWeek}", modifier = Modifier.width(WeekNumberWidth),
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onSurfaceVariant,
                        maxLines = 1)
                    // Selection is found by date equality, so a greyed day from a neighbouring
                    // month is also outlined when it holds the selected date.
                    week.days.forEach { cell ->
                        DayTile(cell, isSelected = cell.date == selected, modifier = Modifier.weight(1f)) {
                            onTap(cell.date)
                        }
                    }
                }
            }
        }
    }
}

/** One day square: the day number plus today / selected / weekend / out-of-period states. */
@Composable
private fun DayTile(cell: DayCell, isSelected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val tint = Tints.calendar
    val shape = RoundedCornerShape(10.dp)
    // The first matching case wins. Today stays solid tint even when selected, so its selection
    // shows only through the 2.dp border, and a selected weekend loses its weekend shading.
    val fill = when {
        cell.isToday -> tint
        isSelected -> tint.copy(alpha = 0.30f)
        cell.isWeekend -> MaterialTheme.colorScheme.surfaceVariant
        else -> Color.Transparent
    }
    // White text is used only on today's solid fill; selection does not change the text colour.
    val ink = when {
        cell.isToday -> Color.White
        cell.isWeekend -> MaterialTheme.colorScheme.onSurfaceVariant
        else -> MaterialTheme.colorScheme.onSurface
    }
    // The alpha dims the whole tile, border included, for days outside the period, but those days
    // stay clickable. Clip comes before background so the fill takes the rounded shape. Unselected
    // tiles draw a transparent 1.dp border.
    Box(
        modifier = modifier.height(52.dp)
            .alpha(if (cell.inPeriod) 1f else 0.38f)
            .clip(shape)
            .background(fill)
            .border(if (isSelected) 2.dp else 1.dp, if (isSelected) tint else Color.Transparent, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Today's number is bold; all other days use medium weight.
        Text(
            "${cell.dayNumber}", color = ink, fontSize = 15.sp,
            fontWeight = if (cell.isToday) FontWeight.Bold else FontWeight.Medium,
            maxLines = 1
        )
    }
}
