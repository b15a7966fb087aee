package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Moving between screens: a current value plus a stack of screens to go
 * back to.
 */
class Navigator(start: Screen = Screen.CALCULATOR) {
    var current by mutableStateOf(start)
        private set

    // Snapshot state, so canGoBack is observed: KhScaffold enables its Back handler from it.
    private val stack = mutableStateListOf<Screen>()

    fun go(screen: Screen) {
        // Re-opening the current screen pushes nothing, so back never lands on the same screen.
        if (screen == current) return
        stack.add(current)
        current = screen
    }

    /** Switching tabs clears the back stack. */
    fun switchTab(screen: Screen) {
        stack.clear()
        current = screen
    }

    fun back(): Boolean {
        // An empty stack returns false, telling the caller nothing was popped.
        val previous = stack.removeLastOrNull() ?: return false
        current = previous
        return true
    }

    val canGoBack: Boolean get() = stack.isNotEmpty()
}
