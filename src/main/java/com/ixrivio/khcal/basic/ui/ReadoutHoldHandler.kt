package com.ixrivio.khcal.basic.ui

import androidx.compose.ui.geometry.Offset

/** Runs [onHold] when the readout is held; the offset is ignored. */
internal class ReadoutHoldHandler(private val onHold: () -> Unit) : (Offset) -> Unit {
    /**
     * Position is dropped; a hold anywhere on the readout acts the same.
     */
    override fun invoke(offset: Offset) = onHold()
}
