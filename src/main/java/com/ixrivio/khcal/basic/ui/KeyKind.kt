/*
 * Names the three kinds a pad key can have, carried by each Key.
 */
package com.ixrivio.khcal.basic.ui

enum class KeyKind { DIGIT, UTILITY, OPERATOR }
