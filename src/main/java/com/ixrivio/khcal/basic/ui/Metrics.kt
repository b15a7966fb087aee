package com.ixrivio.khcal.basic.ui

import androidx.compose.ui.unit.dp

/**
 * Spacing rules shared by every screen, so the calculator, notes and tabs line
 * up with each other. Numbers only - never colours.
 */
object Metrics {
    val gutter = 16.dp
    val gap = 12.dp
    /**
     * 48dp matches the Material minimum touch target size.
     */
    val touch = 48.dp
    val cardRadius = 18.dp
}
