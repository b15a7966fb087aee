package com.ixrivio.khcal.basic.ui

import androidx.compose.ui.geometry.Offset

/** Runs [onTap] when the readout is tapped; the offset is ignored. */
internal class ReadoutTapHandler(private val onTap: () -> Unit) : (Offset) -> Unit {
    /**
     * Position is dropped; a tap anywhere on the readout acts the same.
     */
    override fun invoke(offset: Offset) = onTap()
}
