package com.ixrivio.khcal.basic.ui

/**
 * Runs the save callback and flashes whether it succeeded.
 */
internal class ResultListSaveAction(
    private val showFlash: (String) -> Unit,
    private val onSave: () -> Boolean,
) : () -> Unit {
    /**
     * Calls onSave once per tap; either result shows a flash message.
     */
    override fun invoke(): Unit =
        showFlash(if (onSave()) "Saved to history" else "Could not save")
}
