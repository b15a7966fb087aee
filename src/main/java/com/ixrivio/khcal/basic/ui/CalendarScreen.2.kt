package com.ixrivio.khcal.basic.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * AutoMirrored arrows flip in right-to-left layouts. The description is the only accessible label
 * here.
 */
private val CalPrevMonthText: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Previous month")
}

private val CalTodayText: @Composable RowScope.() -> Unit = {
    Text("Today")
}

/**
 * This arrow mirrors in right-to-left layouts too, pointing opposite to the previous-month arrow.
 */
private val CalNextMonthText: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next month")
}

private val CalCopyDateText: @Composable RowScope.() -> Unit = {
    Text("Copy date")
}
