/*
 * Builds the app's Material 3 theme from two fixed colour schemes, dark and light, which share the
 * brand primary from Tints, plus one typography set. KhCalTheme picks a scheme by its dark flag
 * and wraps content in MaterialTheme, so composables inside read these colours and text styles.
 */
package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Only the listed roles are set here; darkColorScheme fills the remaining roles, such as secondary
 * and error, with its own defaults.
 */
private val DarkColours = darkColorScheme(
    primary = Tints.brand,
    background = Color(0xFF0E0E11),
    onBackground = Color(0xFFF2F3F5),
    surface = Color(0xFF17181C),
    onSurface = Color(0xFFF2F3F5),
    surfaceVariant = Color(0xFF23252B),
    onSurfaceVariant = Color(0xFFB6BAC2),
    outline = Color(0xFF3A3D45),
)

/**
 * Overrides the same roles as the dark scheme, so flipping the dark flag changes every customised
 * role together.
 */
private val LightColours = lightColorScheme(
    primary = Tints.brand,
    background = Color(0xFFF4F6F9),
    onBackground = Color(0xFF15171A),
    surface = Color(0xFFFFFFFF),
    onSurface = Color(0xFF15171A),
    surfaceVariant = Color(0xFFECEFF3),
    onSurfaceVariant = Color(0xFF5A6069),
    outline = Color(0xFFD3D8DE),
)

/**
 * Styles left out here keep Typography's defaults; labelSmall sets only size and family, so it has
 * no weight of its own.
 */
private val KhTypography = Typography(
    displayLarge = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Light),
    headlineMedium = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.SemiBold),
    titleLarge = TextStyle(fontSize = 21.sp, fontWeight = FontWeight.SemiBold),
    titleMedium = TextStyle(fontSize = 17.sp, fontWeight = FontWeight.SemiBold),
    bodyLarge = TextStyle(fontSize = 16.sp),
    bodyMedium = TextStyle(fontSize = 15.sp),
    labelLarge = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold),
    labelMedium = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Bold),
    labelSmall = TextStyle(fontSize = 12.sp, fontFamily = FontFamily.Default),
)

/** The app theme. Follows the system dark mode setting by default. */
@Composable
fun KhCalTheme(dark: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // With the default argument, a change in system dark mode recomposes this and swaps schemes; a
    // caller passing dark explicitly overrides the system setting.
    MaterialTheme(
        colorScheme = if (dark) DarkColours else LightColours,
        typography = KhTypography,
        content = content,
    )
}
