package com.ixrivio.khcal.basic.core

/** One saved result; [id] is 0 until the store has saved it. */
data class HistoryEntry(
    val id: Long = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val module: String,
    val title: String,
    val summary: String,
    val detail: String,
)
