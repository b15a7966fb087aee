/*
 * Starts the Compose UI edge to edge inside the app theme, then creates one Store and one
 * AppSettings and passes them to whichever screen the navigator shows. Each time the shown screen
 * changes, its enum name is saved under the "module" setting, so the next launch starts on that
 * screen.
 */
package com.ixrivio.khcal.basic

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.ui.AdvancedHost
import com.ixrivio.khcal.basic.ui.AppSettings
import com.ixrivio.khcal.basic.ui.CalculatorScreen
import com.ixrivio.khcal.basic.ui.CalendarScreen
import com.ixrivio.khcal.basic.ui.ConverterScreen
import com.ixrivio.khcal.basic.ui.DurationScreen
import com.ixrivio.khcal.basic.ui.HistoryScreen
import com.ixrivio.khcal.basic.ui.KhCalTheme
import com.ixrivio.khcal.basic.ui.KhScaffold
import com.ixrivio.khcal.basic.ui.MoreScreen
import com.ixrivio.khcal.basic.ui.NotesScreen
import com.ixrivio.khcal.basic.ui.PercentScreen
import com.ixrivio.khcal.basic.ui.Screen
import com.ixrivio.khcal.basic.ui.SettingsScreen
import com.ixrivio.khcal.basic.ui.rememberNavigator

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent { KhCalTheme { KhCalApp() } }
    }
}

@Composable
private fun KhCalApp() {
    val context = LocalContext.current
    // remember keeps a single Store and AppSettings for the life of this composition; without it
    // every recomposition would build new ones.
    val store = remember { Store(context) }; val settings = remember { AppSettings(store) }
    // يعيد فتح آخر وحدة محفوظة، أو الحاسبة إن لم توجد
    val navigator = rememberNavigator(Screen.entries.firstOrNull { it.name == store.setting("module") } ?: Screen.CALCULATOR)
    KhScaffold(navigator) { screen ->
        LaunchedEffect(screen) { store.setSetting("module", screen.name) }
        // MORE gets a callback into navigator.go, so choosing an entry there switches the shown
        // screen.
        when (screen) { Screen.CALCULATOR -> CalculatorScreen(store); Screen.NOTES -> NotesScreen(store, settings); Screen.PERCENT -> PercentScreen(store); Screen.CALENDAR -> CalendarScreen(settings); Screen.MORE -> MoreScreen { navigator.go(it) }; Screen.CONVERTER -> ConverterScreen(store); Screen.DURATION -> DurationScreen(store, settings); Screen.HISTORY -> HistoryScreen(store, settings); Screen.SETTINGS -> SettingsScreen(store, settings) }
    }
    // Composed alongside the scaffold, whatever screen is showing.
    AdvancedHost()
}
