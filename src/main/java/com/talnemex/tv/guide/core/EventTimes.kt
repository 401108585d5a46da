/*
 * Computes time bounds for guide events: the earliest start and latest end across a list (null for
 * an empty list), and local midnight shifted by a number of days.
 */
package com.talnemex.tv.guide.core

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date

object EventTimes {
    fun <TEvent> minStartTime(
        events: List<TEvent>,
        getEventStartTime: (TEvent) -> Date
    ): Date? {
        return events.minByOrNull {
            getEventStartTime(it)
        }?.let {
            getEventStartTime(it)
        }
    }

    fun <TEvent> maxEndTime(
        events: List<TEvent>,
        eventEndTime: (TEvent) -> Date
    ): Date? {
        return events.maxByOrNull {
            eventEndTime(it)
        }?.let {
            eventEndTime(it)
        }
    }

    /**
     * Clears the time fields to local midnight of the day holding timeMs, adds dayOffset days (so
     * -1 gives yesterday's midnight), then floors the result to a whole hour.
     */
    fun startOfDayOffset(dayOffset: Int, timeMs: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = timeMs
            set(Calendar.MILLISECOND, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
            add(Calendar.DATE, dayOffset)
        }.timeInMillis.let {
            (it / DateUtils.HOUR_IN_MILLIS) * DateUtils.HOUR_IN_MILLIS
        }
    }
}
