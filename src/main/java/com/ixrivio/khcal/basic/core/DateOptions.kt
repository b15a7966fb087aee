package com.ixrivio.khcal.basic.core

import java.time.ZoneId

/**
 * Options that change how day spans are counted.
 */
data class DateOptions(
    /**
     * Whether both ends are inclusive. Off gives e.g. 2026-07-01 → 2026-07-06 = 5 days.
     * On gives 6, labelled "end date included".
     */
    val includeEndDate: Boolean = false,

    /** The weekend rule used for the workday count. */
    val weekendRule: WeekendRule = WeekendRule.SAT_SUN,

    /** The zone instants are resolved in. Defaults to the system zone. */
    val zone: ZoneId = ZoneId.systemDefault(),
)
