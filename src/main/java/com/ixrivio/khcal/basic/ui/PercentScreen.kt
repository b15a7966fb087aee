/*
 * Shows a percentage screen with two tools, chosen from a pill row: comparing two numbers, or
 * applying a percentage to a value. The chosen tool is read from and written back to the store's
 * "tab.percent" setting. Both tools read their text from one remembered PercentFields holder and
 * parse it with Num.parse. They build result rows from PercentMath only when both inputs parse.
 * Results are saved to the store under the "percent" key, labelled with the raw input text.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.ixrivio.khcal.basic.core.Num
import com.ixrivio.khcal.basic.core.PercentMath
import com.ixrivio.khcal.basic.core.Store

/**
 * Percentages: how two numbers relate to each other, and a percentage applied to a value.
 * The chosen tool is remembered under the "tab.percent" setting.
 */
@Composable
fun PercentScreen(store: Store) {
    // Remembered here rather than inside each tool, so text typed in one tool is kept when
    // switching to the other and back.
    val fields = remember { PercentFields() }
    var tool by remember {
        // The setting is read only on first composition; later changes come through the pill
        // callback, which updates this state and the setting together.
        mutableStateOf(PercentTool.from(store.setting("tab.percent")))
    }
    KhPage(Screen.PERCENT.title, Screen.PERCENT.subtitle, Tints.percent) {
        Pills(PercentTool.entries.map { it to it.label }, tool,
            Tints.percent, LockedFeature.percentageTools) {
            tool = it
            // Stores the tool id so the screen opens on the same tool the next time it is created.
            store.setSetting("tab.percent", it.id)
        }
        when (tool) {
            PercentTool.COMPARE -> CompareTool(store, fields)
            PercentTool.CHANGE -> ChangeTool(store, fields)
        }
    }
}

/** How a pair of numbers, X and Y, relate to each other. */
@Composable
private fun CompareTool(store: Store, fields: PercentFields) {
    val x = Num.parse(fields.compareX)
    val y = Num.parse(fields.compareY)
    // If either field fails to parse, the result is no rows at all rather than a partial result.
    val rows = if (x == null || y == null) emptyList() else PercentMath.Relationship(x, y).rows
    Column(Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Metrics.gap),
        horizontalAlignment = Alignment.Start) {
        KhCard(title = "The two numbers", tint = Tints.percent) {
            NumberField("Value X", fields.compareX, { fields.compareX = it },
                hint = "The part, or the starting point")
            NumberField("Value Y", fields.compareY, { fields.compareY = it },
                hint = "The whole, or the comparison")
            SwapButton("Swap X and Y", Icons.Default.SwapHoriz) {
                // also takes the old Y first, its lambda sets Y to the old X, and then X receives
                // the old Y, so the swap needs no temporary; for example, X "50" and Y "75" become
                // X "75" and Y "50".
                fields.compareX = fields.compareY.also { fields.compareY = fields.compareX }
            }
            InfoNote("“X is this much of Y” answers 50 is what % of 75. “Change X → Y” " +
                "measures the move from X to Y against X alone, so it reads differently going the other way.")
        }
        ResultList(rows, Tints.percent, "Type two numbers to compare them.") {
            // The label is built from the typed text, not the parsed numbers, so it shows exactly
            // what the user entered.
            store.saveResult("percent", "${fields.compareX} compared with ${fields.compareY}", rows)
        }
    }
}

/** A percentage applied to, or removed from, a value. */
@Composable
private fun ChangeTool(store: Store, fields: PercentFields) {
    val value = Num.parse(fields.changeValue)
    val percent = Num.parse(fields.changePercent)
    // As with the compare tool, a value or percentage that fails to parse leaves no rows.
    val rows = if (value == null || percent == null) emptyList() else PercentMath.change(value, percent).rows
    Column(Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(Metrics.gap),
        horizontalAlignment = Alignment.Start) {
        KhCard(title = "Apply a percentage", tint = Tints.percent) {
            NumberField("Value", fields.changeValue, { fields.changeValue = it })
            NumberField("Percentage", fields.changePercent, { fields.changePercent = it }, unit = "%")
        }
        ResultList(rows, Tints.percent, "Enter a value and a percentage.") {
            // Saved under the same "percent" key as the compare results, with the raw value and
            // percentage text as the label.
            store.saveResult("percent",
                "${fields.changeValue} ± ${fields.changePercent}%", rows)
        }
    }
}
