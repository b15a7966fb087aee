package com.ixrivio.khcal.basic.ui

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Remembers a [Navigator] that starts on [startScreen]. */
@Composable
fun rememberNavigator(startScreen: Screen = Screen.CALCULATOR): Navigator = remember { Navigator(startScreen) }

/** The shared outer chrome: a top bar and a bottom NavigationBar around the
 *  content, which is given the navigator's current screen. */
@Composable
fun KhScaffold(navigator: Navigator, content: @Composable (Screen) -> Unit) {
    // Back is only intercepted while the navigator has somewhere to return to. When disabled, the
    // system handles back itself, so on the start screen it leaves the app instead of doing
    // nothing.
    BackHandler(enabled = navigator.canGoBack) { navigator.back() }

    Scaffold(
        topBar = { KhTopBar() },
        bottomBar = {
            NavigationBar(containerColor = MaterialTheme.colorScheme.surface) {
                // Only screens in Screen.bottomBar get a tab. When a screen opened from More is
                // current, the equality check leaves no tab selected.
                Screen.bottomBar.forEach { screen ->
                    NavigationBarItem(
                        selected = navigator.current == screen,
                        onClick = { navigator.go(screen) },
                        icon = { Icon(screen.icon, contentDescription = screen.title) },
                        label = { Text(screen.title, fontWeight = FontWeight.SemiBold) },
                    )
                }
            }
        },
    ) { padding ->
        // This box just carries the Scaffold padding.
        Box(modifier = Modifier.padding(padding)) { content(navigator.current) }
    }
}

/** One-row header below the status bar: the app title, a tonal button and a
 *  text button. Background = theme surface so it matches the bottom nav. */
@Composable
private fun KhTopBar() {
    val context = LocalContext.current
    // Narrow screens get a smaller label on the trailing button.
    val compact = LocalConfiguration.current.screenWidthDp < 400
    Surface(color = MaterialTheme.colorScheme.surface, tonalElevation = 2.dp) {
        // App title (fills, left) + buttons (right). Bold, single line.
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .fillMaxWidth()
                .padding(start = Metrics.gutter, end = 8.dp)
                .heightIn(min = 52.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all width the buttons don't take. With one line and an
            // ellipsis, a long title is cut short instead of wrapping and growing the bar.
            Text(
                "KhCal Basic",
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f),
            )
            FilledTonalButton(
                onClick = { },
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = Tints.advanced.copy(alpha = 0.22f),
                    contentColor = MaterialTheme.colorScheme.onSurface,
                ),
                contentPadding = PaddingValues(start = 12.dp, end = 10.dp),
            ) {
                LockAvatar(Tints.advanced, iconSize = 12.dp, boxSize = 20.dp, round = 3.dp)
                Spacer(Modifier.width(6.dp))
                Text("Sign In", fontSize = 11.sp)
            }
            // Manage only shows a short toast. The context comes from LocalContext, read once per
            // composition above.
            TextButton(
                onClick = { Toast.makeText(context, "Not available in KhCal Basic", Toast.LENGTH_SHORT).show() },
                contentPadding = PaddingValues(horizontal = 10.dp),
            ) {
                // The cutoff is 400dp of screen width, so a 360dp-wide phone gets 11sp and a 411dp
                // one gets 13sp.
                Text("Manage", fontSize = if (compact) 11.sp else 13.sp)
            }
        }
    }
}

/** The More tab: active tools open their screen, locked tools show as locked rows. */
@Composable
fun MoreScreen(onOpen: (Screen) -> Unit) {
    KhPage("More", Screen.MORE.subtitle, Tints.library) {
        MoreRow(Screen.CONVERTER, onOpen)
        LockedRow(LockedFeature.TRANSLATE)
        // MoreRow ends with its own divider, so a divider is added here only after locked rows.
        // This gives every row exactly one line beneath it.
        HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
        MoreRow(Screen.DURATION, onOpen)
        for (feature in LockedFeature.moreTools) {
            LockedRow(feature)
            HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
        }
        MoreRow(Screen.HISTORY, onOpen)
        MoreRow(Screen.SETTINGS, onOpen)
    }
}

/**
 * clickable comes after heightIn, so the whole row, at least 64dp tall, responds to taps. Icons
 * have no content description because the headline already names the screen.
 */
@Composable
private fun MoreRow(screen: Screen, onOpen: (Screen) -> Unit) {
    // Clickable row (at least 64dp tall) followed by a divider.
    ListItem(
        headlineContent = { Text(screen.title, style = MaterialTheme.typography.titleMedium) },
        supportingContent = { Text(screen.subtitle, style = MaterialTheme.typography.bodyMedium) },
        leadingContent = { Icon(screen.icon, contentDescription = null, tint = screen.tint) },
        trailingContent = { Icon(Icons.Outlined.ChevronRight, contentDescription = null, modifier = Modifier.size(18.dp)) },
        modifier = Modifier.heightIn(min = 64.dp).clickable { onOpen(screen) },
    )
    // The outline colour at 0.4 alpha matches the dividers in MoreScreen. Change them together or
    // the separators will look uneven.
    HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
}
