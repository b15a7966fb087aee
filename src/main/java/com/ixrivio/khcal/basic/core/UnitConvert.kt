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

/**
 * The factor is parsed from a String, so it keeps exactly the decimal digits written rather than a
 * binary double approximation. Each factor is the size of one unit in the kind's base unit.
 */
private fun def(id: String, name: String, symbol: String, factor: String) =
    UnitDef(id, name, symbol, BigDecimal(factor))

/**
 * 5/9 rounded to 28 places, so conversions through Fahrenheit or Rankine carry rounding in the
 * last digits.
 */
private const val FIVE_NINTHS = "0.5555555555555555555555555556" // 5/9 to 28 dp

/** Metric length (base = metre) plus the common imperial units. */
internal val LENGTH_UNITS: List<UnitDef> = listOf(
    def("km", "Kilometre", "km", "1000"),
    def("m", "Metre", "m", "1"),
    def("cm", "Centimetre", "cm", "0.01"),
    def("mm", "Millimetre", "mm", "0.001"),
    def("um", "Micrometre", "\u00b5m", "0.000001"),
    def("nm", "Nanometre", "nm", "0.000000001"),
    def("mi", "Mile", "mi", "1609.344"),
    def("yd", "Yard", "yd", "0.9144"),
    def("ft", "Foot", "ft", "0.3048"),
    def("in", "Inch", "in", "0.0254"),
    def("nmi", "Nautical mile", "nmi", "1852"),
)

/** Mass (base = kilogram) plus the common imperial weight units. */
internal val MASS_UNITS: List<UnitDef> = listOf(
    def("t", "Tonne", "t", "1000"),
    def("kg", "Kilogram", "kg", "1"),
    def("g", "Gram", "g", "0.001"),
    def("mg", "Milligram", "mg", "0.000001"),
    def("lb", "Pound", "lb", "0.45359237"),
    def("oz", "Ounce", "oz", "0.028349523125"),
    def("st", "Stone", "st", "6.35029318"),
    def("ton_us", "Short ton (US)", "ton (US)", "907.18474"),
    def("ton_uk", "Long ton (UK)", "ton (UK)", "1016.0469088"),
    def("ct", "Carat", "ct", "0.0002"),
)

/** Affine temperature units (base = kelvin). */
internal val TEMPERATURE_UNITS: List<UnitDef> = listOf(
    UnitDef("celsius", "Celsius", "°C", BigDecimal("1"), BigDecimal("273.15")),
    UnitDef("kelvin", "Kelvin", "K", BigDecimal("1"), BigDecimal("0")),
    UnitDef("fahrenheit", "Fahrenheit", "°F", BigDecimal(FIVE_NINTHS), BigDecimal("459.67")),
    UnitDef("rankine", "Rankine", "°R", BigDecimal(FIVE_NINTHS), BigDecimal("0")),
)
