/*
 * Draws the upgrade UI for locked features and reacts to the shared fields of Advanced. The tag,
 * button, pill and row controls pass their feature to Advanced.ask. AdvancedHost reads
 * Advanced.asking, Advanced.panelOpen and Advanced.note to decide which dialogs to draw. Each
 * dialog's buttons clear the field that opened it before doing anything else, so the host stops
 * drawing that dialog on the next recomposition. AdvancedHost has to sit somewhere in the
 * composition for any of these prompts to appear.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * Shown under the "KhCal ADVANCED" heading only when AdvancedPanelBody is called with showHeader
 * true.
 */
const val ADVANCED_PITCH =
    "Everything in KhCal Basic, plus the tools for the rest of your day: " +
        "currency, translation, every percentage, week and year calendars, and " +
        "notes with real tables."

/** The locked-feature UI: tags, buttons, rows, the lock prompt and the ADVANCED panel.
 *  Centralising the lock UI keeps every Advanced surface looking and behaving the same. */

/** Hosts the lock prompt, the ADVANCED panel and any note raised through [Advanced]. */
@Composable
fun AdvancedHost() {
    // The context is read during composition because the click lambdas below run later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // A non-null feature draws the prompt. "See everything" clears asking before setting
    // panelOpen, so the prompt gives way to the full panel rather than stacking under it.
    Advanced.asking?.let { asking ->
        LockedDialog(
            asking,
            onGet = {
                Advanced.asking = null
                Links.open(context, Links.Purpose.UPGRADE)
            },
            onSeeAll = {
                Advanced.asking = null
                Advanced.panelOpen = true
            },
            onDismiss = { Advanced.asking = null },
        )
    }
    // This check is separate from asking, so if both fields are set at once, both dialogs are
    // drawn, each in its own window.
    if (Advanced.panelOpen) {
        AdvancedPanel(
            onBuy = {
                Advanced.panelOpen = false
                Links.open(context, Links.Purpose.UPGRADE)
            },
            onDismiss = { Advanced.panelOpen = false },
        )
    }
    // The OK button and dismissing from outside both reset note to null, so one note stays on
    // screen until the user closes it.
    Advanced.note?.let { note ->
        AlertDialog(
            onDismissRequest = { Advanced.note = null },
            title = { Text(note.title) },
            text = { Text(note.message) },
            confirmButton = {
                TextButton(onClick = { Advanced.note = null }) { Text("OK") }
            },
        )
    }
}

/** The prompt shown when a locked feature is tapped. */
@Composable
private fun LockedDialog(
    feature: LockedFeature,
    onGet: () -> Unit,
    onSeeAll: () -> Unit,
    onDismiss: () -> Unit,
) {
    // With default properties, back presses and taps outside go to onDismiss. In the host,
    // onDismiss clears asking.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp,
        ) {
            Column(
                Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The description is null because the title text right below already names the
                // feature.
                Icon(feature.icon, null, tint = Tints.brand)
                Text(feature.title, style = MaterialTheme.typography.titleLarge)
                Text(feature.summary, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Text("Part of KhCal ADVANCED", style = MaterialTheme.typography.labelMedium, color = Tints.advanced)
                // The host's onGet is passed in, replacing the button's default action, so asking
                // is cleared before the upgrade link opens.
                BuyAdvancedButton(Modifier.fillMaxWidth(), onClick = onGet)
                TextButton(onClick = onSeeAll, modifier = Modifier.fillMaxWidth()) { Text("See everything in ADVANCED") }
                TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("Not now") }
            }
        }
    }
}

/** The full-screen "part of KhCal ADVANCED" pitch panel. */
@Composable
private fun AdvancedPanel(onBuy: () -> Unit, onDismiss: () -> Unit) {
    // Turning off the platform default width lets the Surface below fill the whole window instead
    // of the narrow standard dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // The modifier order matters here. statusBarsPadding keeps Close below the status bar.
            // The scroll sits before the padding, so the padding scrolls with the content, which
            // is needed because the body lists every feature and can be taller than the screen.
            Column(
                Modifier
                    .statusBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) { Text("Close") }
                }
                // Public with a showHeader flag, so other screens can embed the same feature list
                // without the star header.
                AdvancedPanelBody()
                BuyAdvancedButton(Modifier.fillMaxWidth(), onClick = onBuy)
            }
        }
    }
}

/** The pitch body: an optional header, then every locked feature grouped by area. */
@Composable
fun AdvancedPanelBody(showHeader: Boolean = true) {
    Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
        if (showHeader) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The badge uses fixed gradient colours rather than theme colours, so it looks the
                // same in light and dark themes.
                Box(
                    Modifier
                        .size(46.dp)
                        .clip(CircleShape)
                        .background(Brush.verticalGradient(listOf(Color(0xFFFFC436), Color(0xFFFF7A29)))),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Star, null, tint = Color.White)
                }
                Spacer(Modifier.width(14.dp))
                Column {
                    Text("KhCal ADVANCED", style = MaterialTheme.typography.headlineMedium)
                    Text(ADVANCED_PITCH, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        // Sections follow the enum's declaration order. Each area's heading is drawn even if
        // features(area) returns an empty list.
        LockedArea.entries.forEach { area ->
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(area.title.uppercase(), style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                LockedFeature.features(area).forEach { feature ->
                    Row(verticalAlignment = Alignment.Top) {
                        Icon(feature.icon, null, modifier = Modifier.size(22.dp), tint = Tints.brand)
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(feature.title, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
                            Text(feature.summary, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        }
                    }
                }
            }
        }
    }
}

/**
 * When onClick is null, the button opens the upgrade link itself using the context captured here.
 * Callers with their own state, such as the dialogs above, pass onClick to clear that state first.
 * The content colour is a fixed dark tone chosen to sit on Tints.advanced.
 */
@Composable
fun BuyAdvancedButton(modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    Button(
        onClick = onClick ?: { Links.open(context, Links.Purpose.UPGRADE) },
        colors = ButtonDefaults.buttonColors(containerColor = Tints.advanced, contentColor = Color(0xFF1B1200)),
        modifier = modifier.heightIn(min = 52.dp),
    ) {
        Icon(Icons.Filled.Star, null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        Text("Buy KhCal ADVANCED")
    }
}

/** A small tag marking a control as part of ADVANCED. */
@Composable
fun LockedTag(modifier: Modifier = Modifier) {
    // The semantics description on the Row gives the whole tag one spoken label, which is why the
    // icon's own description is null. RoundedCornerShape(50) means 50 percent corners, which makes
    // a pill shape.
    Row(
        modifier
            .clip(RoundedCornerShape(50))
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.1f))
            .padding(horizontal = 7.dp, vertical = 3.dp)
            .semantics { contentDescription = "Part of KhCal ADVANCED" },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        Icon(Icons.Filled.Lock, null, modifier = Modifier.size(10.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Text("ADVANCED", fontSize = 10.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.5.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
    }
}

/**
 * An outlined button that shows the feature's icon and label plus a LockedTag. Tapping it hands
 * the feature to Advanced.ask instead of running the feature.
 */
@Composable
fun LockedButton(feature: LockedFeature, modifier: Modifier = Modifier, title: String? = null) {
    // The outer lambda is remember's calculation and the inner one is the click handler. Keying on
    // feature keeps the same handler instance across recompositions and rebuilds it only when a
    // different feature is passed.
    val ask = remember(feature) { { Advanced.ask(feature) } }
    // The minimum height comes from Metrics.touch, so this button's tap target matches the app's
    // shared touch size.
    OutlinedButton(
        onClick = ask,
        modifier = modifier.heightIn(min = Metrics.touch),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onSurfaceVariant),
        contentPadding = PaddingValues(horizontal = 12.dp),
    ) {
        Icon(feature.icon, null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        // An explicit title replaces feature.label, for example to fit a shorter caption into a
        // tight row.
        Text(title ?: feature.label, maxLines = 1)
        Spacer(Modifier.width(8.dp))
        LockedTag()
    }
}

/**
 * A compact clickable outline with a lock and the feature label, for places where a full button is
 * too large.
 */
@Composable
fun LockedPill(feature: LockedFeature) {
    val shape = RoundedCornerShape(12.dp)
    val border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    // A minimum height of 44dp keeps the pill tall enough to tap even though its text is small.
    val sized = Modifier.heightIn(min = 44.dp)
    // Used as onClickLabel, so accessibility services announce the action as this feature being
    // part of ADVANCED.
    val label = "${feature.title} — part of KhCal ADVANCED"
    val ask = remember(feature) { { Advanced.ask(feature) } }
    Surface(
        shape = shape,
        color = Color.Transparent,
        border = border,
        modifier = sized.clickable(onClickLabel = label, onClick = ask),
    ) {
        Row(
            Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(Icons.Filled.Lock, null, modifier = Modifier.size(13.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(feature.label, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
    }
}

/**
 * A list-style entry for a locked feature. The whole item, at least 64dp high, opens the lock
 * prompt through Advanced.ask.
 */
@Composable
fun LockedRow(feature: LockedFeature) {
    val sized = Modifier.heightIn(min = 64.dp)
    val label = "${feature.title} — part of KhCal ADVANCED"
    val ask = remember(feature) { { Advanced.ask(feature) } }
    ListItem(
        modifier = sized.clickable(onClickLabel = label, onClick = ask),
        leadingContent = {
            Icon(feature.icon, null, tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f))
        },
        headlineContent = {
            Text(feature.label, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        },
        supportingContent = { Text(feature.summary, style = MaterialTheme.typography.bodyMedium, maxLines = 2) },
        trailingContent = {
            Icon(Icons.Filled.Lock, null, tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f), modifier = Modifier.size(18.dp))
        },
    )
}
