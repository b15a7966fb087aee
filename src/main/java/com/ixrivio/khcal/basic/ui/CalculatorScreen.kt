package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lock icon has no content description, so screen readers announce only "Paste". maxLines = 1
 * keeps the row to a single line.
 */
private val PasteLabelWithLockedTag: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Lock, contentDescription = null, Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
    Spacer(Modifier.width(4.dp))
    Text("Paste", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
    Spacer(Modifier.width(4.dp))
    LockedTag()
}

/**
 * Takes no RowScope receiver, so it fits any plain icon slot. The description labels an icon that
 * has no text, and 0.6 alpha dims it.
 */
private val CopyHistoryLineIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ContentCopy, "Copy this line", Modifier.size(18.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
}
