package com.ixrivio.khcal.basic.ui

import androidx.compose.ui.graphics.Color

/**
 * The app's colour palette, shared by its tiles and screens.
 */
object Tints {
    // Function accents.
    val calculator = Color(0xFFF29917)
    /**
     * Every tint is written as 0xAARRGGBB with alpha FF, so all are fully opaque and never blend
     * with what lies beneath.
     */
    val notes = Color(0xFFC770DB)
    val calendar = Color(0xFFD94055)
    val percent = Color(0xFF1F9E59)
    val duration = Color(0xFF2970F0)
    val converter = Color(0xFF19A69E)
    val library = Color(0xFF6B7280)

    // Brand + secondary surfaces.
    val brand = Color(0xFF1E88E5)
    val brandTeal = Color(0xFF26A69A)
    val advanced = Color(0xFFFFA726)

    // Element semantics.
    val up = Color(0xFF22AD5C) // rise
    val down = Color(0xFFE64340) // fall
}
