package com.ixrivio.khcal.basic.ui

/** The locked paste button's handler: asks for SMART_PASTE. */
internal object LockedPasteAction : () -> Unit {
    /**
     * Never pastes; only asks Advanced about SMART_PASTE.
     */
    override fun invoke() = Advanced.ask(LockedFeature.SMART_PASTE)
}
