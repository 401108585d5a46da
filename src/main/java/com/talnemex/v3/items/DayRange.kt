/*
 * Closed range of Day values that iterates one day at a time from start to endInclusive, with the
 * ends put in order when it is built.
 */
package com.talnemex.v3.items

class DayRange private constructor(
        override val start: Day,
        override val endInclusive: Day
) : ClosedRange<Day>, Iterable<Day> {
    override fun iterator(): Iterator<Day> = DayIterator(this)

    companion object {
        // Reversed ends are swapped, so of(d5, d3) and of(d3, d5) both cover d3 through d5.
        fun of(from: Day, to: Day) = DayRange(minOf(from, to), maxOf(from, to))

        private class DayIterator(private val range: DayRange) : Iterator<Day> {
            private var next: Day? = range.start

            override fun next(): Day {
                val current = next ?: throw NoSuchElementException()
                val next = current.plusDays(1)
                // Iteration stops once plusDays(1) leaves the range, so endInclusive is the last
                // day returned.
                this.next = if (range.contains(next)) next else null
                return current
            }

            override fun hasNext(): Boolean {
                return next != null
            }
        }
    }
}
