package com.ixrivio.khcal.basic.ui

/**
 * One key of the locked keypad: its label and the feature it belongs to.
 */
internal class LockedKey(val label: String, val feature: LockedFeature)
