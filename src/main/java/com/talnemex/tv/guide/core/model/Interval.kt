/*
 * Time range with inclusive ends on both sides; two ranges overlap when an end of either lies
 * inside the other, so [0,10] and [10,20] overlap because they share 10.
 */
package com.talnemex.tv.guide.core.model

import java.util.Date

data class Interval(
    val start: Date,
    val end: Date
) {
    constructor(startMillis: Long, endMillis: Long) : this(Date(startMillis), Date(endMillis))

    fun containsMillis(millis: Long) = start.time <= millis && end.time >= millis
    fun containsDate(time: Date) = time in start..end

    fun overlaps(other: Interval): Boolean {
        return containsDate(other.start)
                || containsDate(other.end)
                || other.containsDate(start)
                || other.containsDate(end)
    }
}
