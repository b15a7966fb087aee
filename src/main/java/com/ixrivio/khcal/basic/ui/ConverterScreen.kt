/*
 * Renders the unit converter: a category selector, an amount field with From and To pickers, a
 * list of computed result rows, and a table of the amount in every unit of the category. Each
 * recomposition parses the typed amount, converts it through UnitConvert and rebuilds the rows
 * from scratch, so no derived value is kept between frames. Editable state lives in a remembered
 * ConverterFields built from the Store. The picker and swap callbacks only change that object,
 * while the Store receives the chosen category and any saved conversion. The private readable
 * function formats every converted number, and PickerField supplies both unit dropdowns.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixrivio.khcal.basic.core.Num
import com.ixrivio.khcal.basic.core.ResultRow
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.core.UnitConvert
import com.ixrivio.khcal.basic.core.UnitDef
import com.ixrivio.khcal.basic.core.UnitKind

import java.math.BigDecimal

/**
 * A short readable form for a converted value. Values of one and up get six
 * decimal places; smaller ones get more (at most 20) so their leading digits show.
 */
private fun readable(value: BigDecimal): String {
    // Zero returns early because its precision and scale say nothing about its size; 0.000 would
    // otherwise come out with magnitude -3.
    if (value.signum() == 0) return "0"
    val abs = value.abs()
    // For 0.00123, precision 3 and scale 5 give 3 - 5 - 1 = -3; for 1234.5, precision 5 and scale
    // 1 give 3.
    val magnitude = abs.precision() - abs.scale() - 1 // power of ten of the leading digit
    // With magnitude -3 this gives 5 + 3 = 8 places, which leaves room for significant digits
    // after the leading zeros; a value near 1e-30 would ask for 35 places and is capped at 20.
    val places = if (magnitude >= 0) 6 else (5 - magnitude).coerceAtMost(20)
    return Num.string(value, places)
}
/**
 * Rows are derived again on every recomposition from the current fields, so a changed amount, unit
 * or category shows at once without any stored result.
 */
@Composable
fun ConverterScreen(store: Store) {
    // Remembered so that the typed amount and the chosen units survive recomposition; the Store is
    // handed over only when the object is first built.
    val fields = remember { ConverterFields(store) }

    val kind = fields.kind
    val from = fields.fromUnit(kind)
    val to = fields.toUnit(kind)
    // Text that does not parse gives null, and the screen then shows no rows and no reference
    // card.
    val amount = Num.parse(fields.amount)
    val result = amount?.let { UnitConvert.convert(it, from, to, kind) }

    val results = buildList {
        // Both values must be present: a parsed amount whose conversion fails still yields an
        // empty list and the empty message.
        if (amount != null && result != null) {
            add(
                ResultRow(
                    label = "${Num.string(amount)} ${from.symbol}",
                    value = "${readable(result)} ${to.symbol}",
                    note = "${from.name} → ${to.name}",
                    weight = ResultRow.Weight.HEADLINE,
                ),
            )
            // Temperature scales have offsets, so a per-one rate would not scale to other amounts;
            // instead the same number is read as the target unit and converted back, for example
            // 100 read as Fahrenheit rather than as Celsius.
            if (kind == UnitKind.TEMPERATURE) {
                val reverse = UnitConvert.convert(amount, to, from, kind)
                if (reverse != null) {
                    add(
                        ResultRow(
                            label = "${Num.string(amount)} ${to.symbol} read the other way",
                            value = "${readable(reverse)} ${from.symbol}",
                        ),
                    )
                }
            } else {
                // For the other kinds these two rows give the factor in each direction;
                // multiplying the first by the amount reproduces the headline.
                val perOne = UnitConvert.convert(BigDecimal.ONE, from, to, kind)
                if (perOne != null) {
                    add(
                        ResultRow(
                            label = "One ${from.symbol}",
                            value = "${readable(perOne)} ${to.symbol}",
                        ),
                    )
                }
                val perOneBack = UnitConvert.convert(BigDecimal.ONE, to, from, kind)
                if (perOneBack != null) {
                    add(
                        ResultRow(
                            label = "One ${to.symbol}",
                            value = "${readable(perOneBack)} ${from.symbol}",
                            weight = ResultRow.Weight.DETAIL,
                        ),
                    )
                }
            }
        }
    }

    KhPage(title = Screen.CONVERTER.title, subtitle = Screen.CONVERTER.subtitle, tint = Tints.converter) {
        // The picked kind is written under "converter.kind" as the enum name, which is the form
        // unitKind at the end of this file reads back.
        Pills(
            options = UnitKind.entries.map { it to it.title },
            selected = kind,
            tint = Tints.converter,
            locked = LockedFeature.converterCategories,
            onSelect = { picked ->
                fields.pickKind(picked)
                store.setSetting("converter.kind", picked.name)
            },
        )

        KhCard(title = kind.title, tint = Tints.converter) {
            // The raw text is kept as typed, so partial input such as a lone minus sign stays
            // editable and parses to null until it is complete.
            Field(
                value = fields.amount,
                onValueChange = { text -> fields.amount = text },
                label = "Amount",
                modifier = Modifier.fillMaxWidth(),
            )
            PickerField(
                label = "From",
                display = unitLabel(from),
                options = kind.units.map { it to unitLabel(it) },
                selected = from,
                tint = Tints.converter,
                onSelect = { unit -> fields.pickFrom(unit.id) },
            )
            IconButton(onClick = { fields.swap() }) {
                Icon(Icons.Default.SwapHoriz, contentDescription = "Swap units")
            }
            PickerField(
                label = "To",
                display = unitLabel(to),
                options = kind.units.map { it to unitLabel(it) },
                selected = to,
                tint = Tints.converter,
                onSelect = { unit -> fields.pickTo(unit.id) },
            )
        }

        ResultList(
            rows = results,
            tint = Tints.converter,
            empty = "Enter an amount to convert.",
            onSave = { store.saveConversion(fields.amount, from.id, to.id, results) },
        )

        // Shown whenever the amount parses, even if the headline conversion failed, because each
        // unit is converted separately.
        if (amount != null) {
            ReferenceCard(kind = kind, from = from, to = to, amount = amount)
        }
    }
}

/** A quick reference of the chosen amount expressed in every unit of the category. */
@Composable
private fun ReferenceCard(
    kind: UnitKind,
    from: UnitDef,
    to: UnitDef,
    amount: BigDecimal,
) {
    KhCard(title = "Every ${kind.title.lowercase()} unit", tint = Tints.converter) {
        InfoNote("${Num.string(amount)} ${from.symbol} in each of them")
        kind.units.forEach { unit ->
            val value = UnitConvert.convert(amount, from, unit, kind) ?: return@forEach
            // The source unit is highlighted too; its row shows the amount converted to its own
            // unit.
            val highlighted = unit.id == to.id || unit.id == from.id
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    unit.name,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (highlighted) Tints.converter else MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    "${readable(value)} ${unit.symbol}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (highlighted) Tints.converter else MaterialTheme.colorScheme.onSurface,
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}

/**
 * A labelled dropdown: an outlined button showing the current choice that opens
 * a menu of the options, with a check mark beside the selected one.
 */
@Composable
private fun <T> PickerField(
    label: String,
    display: String,
    options: List<Pair<T, String>>,
    selected: T,
    tint: Color,
    onSelect: (T) -> Unit,
) {
    // Menu visibility is local to each picker, so opening From does not affect To.
    var open by remember { mutableStateOf(false) }
    Column(Modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        InfoNote(label)
        // The menu shares the Box with the button, so it opens anchored at the button's top-left
        // corner.
        Box(contentAlignment = Alignment.TopStart) {
            OutlinedButton(
                onClick = { open = true },
                modifier = Modifier.fillMaxWidth().heightIn(min = Metrics.touch),
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ),
            ) {
                Text(
                    display,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
            }
            DropdownMenu(
                expanded = open,
                onDismissRequest = { open = false },
                modifier = Modifier.heightIn(max = 420.dp),
            ) {
                options.forEach { (value, text) ->
                    DropdownMenuItem(
                        text = { Text(text, style = MaterialTheme.typography.bodyMedium) },
                        onClick = { onSelect(value); open = false },
                        trailingIcon = {
                            if (value == selected) {
                                Icon(Icons.Default.Check, contentDescription = null, tint = tint)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * Produces text of the form "name (symbol)", used both on the picker button and in every menu
 * entry.
 */
internal fun unitLabel(unit: UnitDef): String = "${unit.name} (${unit.symbol})"

/** Default `from → to` unit ids per category. */
internal val DEFAULT_PAIRS = mapOf(
    UnitKind.LENGTH to ("m" to "ft"),
    UnitKind.MASS to ("kg" to "lb"),
    UnitKind.TEMPERATURE to ("celsius" to "fahrenheit"),
)

/**
 * Matching is on the exact enum name and is case sensitive; an unknown id falls back to LENGTH.
 */
internal fun unitKind(id: String) = UnitKind.entries.firstOrNull { it.name == id } ?: UnitKind.LENGTH
