package com.ixrivio.khcal.basic.ui

import android.content.Context
import com.ixrivio.khcal.basic.core.ResultRow
import com.ixrivio.khcal.basic.core.plainText

/**
 * Copies all rows as plain text and flashes "Copied all".
 */
internal class ResultListCopyAllAction(
    private val context: Context,
    private val rows: List<ResultRow>,
    private val showFlash: (String) -> Unit,
) : () -> Unit {
    override fun invoke(): Unit {
        // Copies the rows given at construction; the flash follows only after this returns.
        Clip.text(context, rows.plainText())
        showFlash("Copied all")
    }
}
