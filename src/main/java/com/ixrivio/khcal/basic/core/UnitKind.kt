/*
 * Labels each quantity kind and maps it to its unit table.
 */
package com.ixrivio.khcal.basic.core

enum class UnitKind(val title: String) {
    LENGTH("Length"),
    MASS("Weight"),
    TEMPERATURE("Temperature");

    /**
     * The getter returns the shared list on every call.
     */
    val units: List<UnitDef>
        get() = when (this) {
            LENGTH -> LENGTH_UNITS
            MASS -> MASS_UNITS
            TEMPERATURE -> TEMPERATURE_UNITS
        }
}
