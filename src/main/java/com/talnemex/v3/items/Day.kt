/*
 * Represents one broadcast day running from 05:00 to the next 05:00 in the device's default time
 * zone. The start, end and midpoint timestamps are worked out from Calendar values. Days are
 * ordered and identified by their midpoint, and their equality comes from both bounds.
 */
package com.talnemex.v3.items

import android.text.format.DateUtils
import com.talnemex.difflist.Identifiable
import java.io.Serializable
import java.util.Calendar
import java.util.Date

class Day(val startAt: Date, val endAt: Date) : Comparable<Day>, Identifiable, Serializable {
    private val timeInterval: ClosedRange<Date>
    /**
     * Set in init as the average of startAt and endAt. For a Monday 05:00 to Tuesday 05:00 day,
     * this is Monday 17:00. It serves as the sort key, the id source and the anchor for plusDays.
     */
    val middleOfTheDay: Date

    override val id: String

    override fun compareTo(other: Day): Int {
        return middleOfTheDay.compareTo(other.middleOfTheDay)
    }

    /**
     * Works from the midpoint, so an offset of 1 yields the next 05:00-to-05:00 day, and a
     * negative offset goes back.
     */
    fun plusDays(numberDays: Int): Day {
        return withBounds(getDayStartAt(numberDays, middleOfTheDay.time), getDayEnd(numberDays, middleOfTheDay.time))
    }

    val isActiveNow: Boolean
        get() {
            val currentTime = System.currentTimeMillis()
            // Both comparisons are strict, so the exact start and end instants do not count as
            // active.
            return currentTime > startAt.time && currentTime < endAt.time
        }

    fun intervalWith(another: Day): DayRange {
        return DayRange.of(this, another)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Day) return false
        return startAt == other.startAt && endAt == other.endAt
    }

    override fun hashCode(): Int {
        return startAt.hashCode() * 31 + endAt.hashCode()
    }

    fun withBounds(startAt: Date, endAt: Date): Day {
        return Day(startAt, endAt)
    }

    override fun toString(): String {
        return "Day(startAt=$startAt, endAt=$endAt)"
    }

    companion object {
        private fun getDayEnd(offset: Int, time: Long): Date {
            return getDayStartAt(offset + 1, time)
        }

        fun forDate(date: Date): Day {
            val startTime = getDayStartAt(0, date.time)
            val endTime = getDayEnd(0, date.time - 1)
            return Day(startTime, endTime)
        }

        // A day runs from 05:00 to 05:00; earlier hours belong to the previous day.
        fun getDayStartAt(offset: Int, time: Long): Date {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = time
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MINUTE, 0)
            // Hours before 05:00 belong to the previous day. For example, 03:00 on the 10th rolls
            // back to the 9th, and 07:00 on the 10th stays on the 10th.
            if (calendar.get(Calendar.HOUR_OF_DAY) < 5) {
                calendar.add(Calendar.DAY_OF_MONTH, -1)
            }
            calendar.set(Calendar.HOUR_OF_DAY, 5)
            // The offset is applied only after the date has been moved to the 05:00 start, so it
            // counts whole broadcast days.
            calendar.add(Calendar.DAY_OF_MONTH, offset)
            // Rounds the epoch milliseconds down to a whole multiple of one hour.
            return Date((calendar.timeInMillis / DateUtils.HOUR_IN_MILLIS) * DateUtils.HOUR_IN_MILLIS)
        }
    }

    init {
        this.timeInterval = startAt..endAt
        this.middleOfTheDay = Date((this.startAt.time + this.endAt.time) / 2)
        // Date.toString formats in the default time zone to one-second precision, so the id
        // depends on both.
        this.id = middleOfTheDay.toString()
    }
}
