/*
 * Renders the calculator card as a callable composable: a rounded, outlined column stacks the
 * readout, the locked strip and the keypad. Readout text and the error flag arrive as fixed
 * constructor values. Copy, save and key-press handling are wrapped in action objects that share
 * calc, and key presses also carry the version counter.
 */
package com.ixrivio.khcal.basic.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixrivio.khcal.basic.core.Calculator
import com.ixrivio.khcal.basic.core.Store

/** The calculator card: readout, locked strip and tinted keypad. */
internal class CalculatorCardContent(
    private val expression: String,
    private val display: String,
    private val hasError: Boolean,
    private val tint: Color,
    private val context: Context,
    private val calc: Calculator,
    private val showFlash: (String) -> Unit,
    private val store: Store,
    private val version: MutableIntState,
) : @Composable () -> Unit {
    /**
     * The annotation is required because the class implements a composable function type.
     */
    @Composable
    override fun invoke() {
        // Background and border share one corner radius so the fill and outline line up, and the
        // padding comes after both so content sits inside the outline.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(Metrics.cardRadius))
                .border(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.5f),
                    RoundedCornerShape(Metrics.cardRadius))
                .padding(horizontal = 10.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // New action objects are built on every recomposition of this card.
            Readout(
                expression = expression,
                display = display,
                hasError = hasError,
                onCopy = CopyDisplayAction(context, calc, showFlash),
                onHistory = SaveToHistoryAction(calc, store, showFlash),
            )
            // Sits between the readout and the keypad, spaced 14 dp by the column.
            LockedKeyStrip()
            // Each key goes through PressKeyAction, which hands calc, version and the key to
            // press.
            Keypad(keypadLayout(), tint, PressKeyAction(calc, version))
        }
    }
}
