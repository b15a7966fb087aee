package com.ixrivio.khcal.basic.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ixrivio.khcal.basic.core.Store
import com.ixrivio.khcal.basic.core.UnitConvert
import com.ixrivio.khcal.basic.core.UnitDef
import com.ixrivio.khcal.basic.core.UnitKind

/**
 * The converter's input fields: the category, the from/to units per category and the typed
 * amount, kept as snapshot state. The category starts from the stored `converter.kind` setting
 * and the amount starts at "1".
 */
internal class ConverterFields(store: Store) {
    var kind: UnitKind by mutableStateOf(unitKind(store.setting("converter.kind").orEmpty()))
    var amount: String by mutableStateOf("1")

    /**
     * Holds only categories that choose() has touched.
     */
    private val pairs = mutableStateMapOf<UnitKind, Pair<String, String>>()

    fun fromUnit(kind: UnitKind): UnitDef = resolve(kind, pair(kind).first)
    fun toUnit(kind: UnitKind): UnitDef = resolve(kind, pair(kind).second)

    /**
     * Re-picks from/to for [kind] without touching [amount]. Keyed per category, so one category's
     * pair does not follow you into another.
     */
    fun choose(
        kind: UnitKind,
        from: String = pair(kind).first,
        to: String = pair(kind).second,
    ) {
        // Omitted sides default to the current pair, so choose(kind, to = x) keeps the from unit.
        pairs[kind] = from to to
    }

    fun pickKind(picked: UnitKind) { kind = picked }
    fun pickFrom(id: String) = choose(kind, from = id)
    fun pickTo(id: String) = choose(kind, to = id)

    /** Exchanges the from and to units of the current category. */
    fun swap() = pair(kind).let { (from, to) -> choose(kind, to, from) }

    /**
     * Lookup order is the user's pick, then DEFAULT_PAIRS, then the category's first and last
     * unit. A category with one unit gives the same from and to; one with no units throws here.
     */
    private fun pair(kind: UnitKind): Pair<String, String> =
        pairs[kind] ?: DEFAULT_PAIRS[kind] ?: (kind.units.first().id to kind.units.last().id)

    /**
     * An id that isn't in [kind] falls back to the first unit, for this call only; the stored
     * pair is left as it is.
     */
    private fun resolve(kind: UnitKind, id: String): UnitDef =
        UnitConvert.unit(id, kind) ?: kind.units.first()
}
