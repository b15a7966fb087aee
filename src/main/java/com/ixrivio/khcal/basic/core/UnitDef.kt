/*
 * One unit's factor and offset (default zero) relative to its base unit.
 */
package com.ixrivio.khcal.basic.core

import java.math.BigDecimal

data class UnitDef(
    val id: String,
    val name: String,
    val symbol: String,
    val factor: BigDecimal,
    val offset: BigDecimal = BigDecimal.ZERO,
)
