package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Shared state for locked features, the panel and notes. */
object Advanced {
    var asking by mutableStateOf<LockedFeature?>(null)   // locked feature currently asked for
    var panelOpen by mutableStateOf(false)               // whether the panel is shown
    var note by mutableStateOf<Links.Note?>(null)        // note currently shown

    fun ask(feature: LockedFeature) { asking = feature }
    /**
     * Opening the panel also clears any pending locked-feature request rather than leaving it set
     * alongside the panel.
     */
    fun showPanel() { asking = null; panelOpen = true }
}
