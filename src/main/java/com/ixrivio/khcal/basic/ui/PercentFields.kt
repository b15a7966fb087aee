package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * What is typed into the two percentage tools.
 */
internal class PercentFields {
    // "X is what % of Y"
    var compareX by mutableStateOf("50")
    /**
     * Held as typed text. Defaults give 50 of 75, about 66.67%.
     */
    var compareY by mutableStateOf("75")

    // "Increase/decrease X by Y%"
    var changeValue by mutableStateOf("1200")
    /**
     * Defaults give 1200 up 12.5% = 1350, or down = 1050.
     */
    var changePercent by mutableStateOf("12.5")
}
