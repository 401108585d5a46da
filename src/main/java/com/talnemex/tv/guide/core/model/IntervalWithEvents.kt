/*
 * Pairs an interval with its events; overlap compares only the intervals.
 */
package com.talnemex.tv.guide.core.model

data class IntervalWithEvents<TEvent>(
    val interval: Interval,
    val events: List<TEvent>
) {
    fun overlaps(other: IntervalWithEvents<TEvent>) = interval.overlaps(other.interval)
}
