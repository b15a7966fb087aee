/*
 * Names the two percentage tools; from maps a stored id back to a tool, falling back to COMPARE
 * for null or unknown ids.
 */
package com.ixrivio.khcal.basic.ui

/** The two percentage tools. */
internal enum class PercentTool(val id: String, val label: String) {
    COMPARE("compare", "X is what % of Y"),
    CHANGE("change", "Increase / decrease");

    companion object {
        fun from(id: String?): PercentTool =
            entries.firstOrNull { it.id == id } ?: COMPARE
    }
}
