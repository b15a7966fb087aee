package com.ixrivio.khcal.basic.core

import java.math.BigDecimal

/**
 * Linear + affine conversion engine. All math routes through [UnitDef] `factor` and `offset`:
 *  - linear (length/mass):  base = value × factor
 *  - affine (temperature):  base = (value + offset) × factor   °C: 1·273.15, °F: 5/9·459.67, K: 1·0, °R: 5/9·0
 * Converting: to-unit value = (base / factor) − offset.
 */
object UnitConvert {

    /**
     * Temperature goes through kelvin: 100 °F gives base (100 + 459.67) × 5/9 ≈ 310.93, and to
     * Celsius that is 310.93 / 1 − 273.15 ≈ 37.78.
     */
    fun convert(value: BigDecimal, from: UnitDef, to: UnitDef, kind: UnitKind): BigDecimal? {
        return if (kind == UnitKind.TEMPERATURE) {
            val base = (value + from.offset) * from.factor
            Num.divide(base, to.factor)?.minus(to.offset)
        } else {
            // Linear units have no offset: 1 mi to km is 1 × 1609.344 / 1000 = 1.609344.
            Num.divide(value * from.factor, to.factor)
        }
    }

    /**
     * Returns null when the id is not in this kind's list.
     */
    fun unit(id: String, kind: UnitKind): UnitDef? = kind.units.firstOrNull { it.id == id }
}
