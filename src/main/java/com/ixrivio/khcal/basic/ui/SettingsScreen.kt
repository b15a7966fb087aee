/*
 * Draws the settings page: a radio list of weekend presets, a 24-hour clock switch, counts and
 * maintenance buttons for the stored data, then the upgrade card and a support link. Each choice
 * is written straight through AppSettings, and other screens read the new value the next time they
 * draw. The counts are read from Store and cached under refreshKey. check is local state that
 * holds the outcome of the last maintenance button pressed.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.core.WeekendRule

/** Weekend rule, clock format, the stored data, and ADVANCED. */
@Composable
fun SettingsScreen(store: Store, settings: AppSettings) {
    val context = LocalContext.current
    val tint = Screen.SETTINGS.tint
    // Bumped after a compact so the counts are read again.
    var refreshKey by remember { mutableIntStateOf(0) }
    // Both counts query the store. Keying the cache on refreshKey stops plain recompositions from
    // querying again, so the counts change only when the key does.
    val counts = remember(refreshKey) { store.noteCount() to store.historyCount() }
    // Null hides the message line. Otherwise it holds the text from the last check or compact.
    var check by remember { mutableStateOf<String?>(null) }
    KhPage(Screen.SETTINGS.title, Screen.SETTINGS.subtitle, tint) {
        KhCard(title = "Weekend", tint = tint) {
            WeekendRule.presets.forEach { preset ->
                val chosen = settings.weekendPresetId == preset.id
                // The whole row is selectable with a radio-button role, so tapping the name picks
                // the preset and accessibility tools read the row as one option.
                Row(
                    Modifier.fillMaxWidth().heightIn(min = Metrics.touch)
                        .selectable(chosen, role = Role.RadioButton) { settings.setWeekendPreset(preset.id) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onClick is null so the row handles the tap; the button itself only shows
                    // whether the preset is chosen.
                    RadioButton(chosen, onClick = null, colors = RadioButtonDefaults.colors(selectedColor = Tints.brand))
                    Text(preset.name, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
        KhCard(title = "Clock", tint = tint) {
            // The switch writes the stored setting, and times in Notes and History follow it the
            // next time they are drawn.
            SwitchRow("24-hour clock", "Times in Notes and History read 13:05 instead of 1:05 PM.", settings.use24Hour, Tints.brand) {
                settings.setUse24Hour(it)
            }
        }
        KhCard(title = "Data on this device", tint = tint) {
            Text("${counts.first} notes · ${counts.second} saved results", style = MaterialTheme.typography.bodyMedium)
            check?.let { InfoNote(it) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The string that integrityCheck returns is shown unchanged after the prefix.
                OutlinedButton(onClick = { check = "Database check: ${store.integrityCheck()}" }) { Text("Check database") }
                // On failure the message carries store.lastError. The key is bumped whether or not
                // the compact succeeded.
                OutlinedButton(onClick = {
                    check = if (store.compact()) "Compacted" else "Could not compact: ${store.lastError}"
                    refreshKey++
                }) { Text("Compact") }
            }
        }
        KhCard(tint = Tints.advanced) {
            AdvancedPanelBody()
            BuyAdvancedButton(Modifier.fillMaxWidth())
        }
        // Passes the SUPPORT purpose and the current context to Links.open.
        TextButton(onClick = { Links.open(context, Links.Purpose.SUPPORT) }) { Text("Support ACME") }
    }
}
