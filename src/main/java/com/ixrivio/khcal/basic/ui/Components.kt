package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The RowScope receiver lets this be passed as row content, such as a button's.
 */
private val CopyAllText: @Composable RowScope.() -> Unit = {
    Text("Copy all")
}

private val SaveToHistoryText: @Composable RowScope.() -> Unit = {
    Text("Save to history")
}
