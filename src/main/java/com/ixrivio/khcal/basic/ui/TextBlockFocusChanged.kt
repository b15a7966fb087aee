package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/** Records whether this text box has focus. */
internal class TextBlockFocusChanged(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        // Also runs when focus is lost, which sets this to false.
        focused.value = state.isFocused
    }
}
