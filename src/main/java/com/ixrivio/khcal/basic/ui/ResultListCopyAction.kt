package com.ixrivio.khcal.basic.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixrivio.khcal.basic.core.ResultRow

/**
 * Copies one row's value and records its label as the copied row.
 */
internal class ResultListCopyAction(
    private val context: Context,
    private val row: ResultRow,
    private val copied: MutableState<String>,
) : () -> Unit {
    override fun invoke(): Unit {
        Clip.text(context, row.value)
        // Stores the row's label, not its value, and only after the clipboard write returns.
        copied.value = row.label
    }
}
