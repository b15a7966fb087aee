@file:JvmName("DateMathKt")

package com.ixrivio.khcal.basic.core

import java.math.BigDecimal
import java.util.Locale
import kotlin.math.abs

/** "" for the singular, "s" for 0 or plural units. */
internal fun plural(count: Long): String = if (count == 1L) "" else "s"

/**
 * Int counts go through the Long rule, so 1 gives "" and 0 or -1 gives "s".
 */
internal fun plural(count: Int): String = plural(count.toLong())

/** [amount] / [per], rounded to [places] for display; zero when the division yields nothing. */
internal fun ratio(amount: Long, per: Long, places: Int): String =
    Num.string(Num.round(Num.divide(BigDecimal.valueOf(amount), BigDecimal.valueOf(per)) ?: BigDecimal.ZERO, places), places)

/** `2h 30m 00s` from whole seconds, prefixed with "−" when negative. */
fun hms(totalSeconds: Long): String {
    val s = abs(totalSeconds)
    val h = s / 3_600
    val m = (s % 3_600) / 60
    val sec = s % 60
    // Locale.US keeps ASCII digits whatever the device locale. For example, 9000 gives "2h 30m
    // 00s".
    return String.format(Locale.US, "%s%dh %02dm %02ds", if (totalSeconds < 0) "−" else "", h, m, sec)
}

/** `3 days, 2h 30m 00s` — day-bearing span for the elapsed-time note. */
fun dhms(totalSeconds: Long): String {
    val s = abs(totalSeconds)
    val days = s / 86_400
    val rest = s % 86_400
    // rest is never negative, so the sign is added here rather than by hms.
    if (days == 0L) return hms(rest).let { (if (totalSeconds < 0) "−" else "") + it }
    val sign = if (totalSeconds < 0) "−" else ""
    // For example, 90000 seconds gives "1 day, 1h 00m 00s".
    return String.format(
        Locale.US,
        "%s%s %s, %dh %02dm %02ds",
        sign,
        Num.int(days),
        if (days == 1L) "day" else "days",
        rest / 3_600,
        (rest % 3_600) / 60,
        rest % 60,
    )
}
