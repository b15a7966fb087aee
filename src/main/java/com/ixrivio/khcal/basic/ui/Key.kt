package com.ixrivio.khcal.basic.ui

import androidx.compose.ui.graphics.vector.ImageVector
import com.ixrivio.khcal.basic.core.Calculator

/**
 * One button on the pad. [press] is the whole calculator-specific part — this class doesn't decide
 * what a press *does*, it just says which label goes where.
 */
class Key(
    /** What is drawn on the key. */
    val label: String,
    val kind: KeyKind,
    /** An optional glyph that can replace [label]. */
    val icon: ImageVector? = null,
    /** Read by screen readers in place of [label]. */
    val description: String = label,
    val press: Calculator.() -> Unit,
)
