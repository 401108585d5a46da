package com.talnemex.utils

import android.content.res.Resources
import app.res.config.Plurals
import app.res.config.StringIds
import java.util.concurrent.TimeUnit

object DurationFormatter {
    private val hoursPerDay = TimeUnit.DAYS.toHours(1)
    private val minutesPerHour = TimeUnit.HOURS.toMinutes(1)

    /**
     * Picks the unit to show a duration in, rounding partial hours and days up.
     *
     * @return pair of value in according time unit and time unit
     */
    private fun pickLargestUnit(durationMs: Long): Pair<Long, TimeUnit> {
        var days = TimeUnit.MILLISECONDS.toDays(durationMs)
        var hours = TimeUnit.MILLISECONDS.toHours(durationMs)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationMs)

        // A partial hour or day counts as a whole one: 90 minutes gives hours 2 and days 1.
        hours += if (minutes - hours * minutesPerHour > 0) 1 else 0
        days += if (hours - days * hoursPerDay > 0) 1 else 0

        // Days also need more than 24 rounded hours, and hours need more than 60 minutes. So 90
        // minutes becomes (2, HOURS), 30 minutes becomes (30, MINUTES), and exactly 60 minutes
        // stays (60, MINUTES).
        return when {
            days > 0 && hours > hoursPerDay -> (days to TimeUnit.DAYS)
            hours > 0 && minutes > minutesPerHour -> (hours to TimeUnit.HOURS)
            else -> (minutes to TimeUnit.MINUTES)
        }
    }

    /**
     * Returns a string that describes the time left till timestampMs.
     */
    fun timeLeftText(resources: Resources, timestampMs: Long, withGenitive: Boolean): String {
        val nowTimestamp = System.currentTimeMillis()
        // Positive while the timestamp is still in the future.
        val diff = timestampMs - nowTimestamp

        val (unit, unitType) = pickLargestUnit(diff)

        val result = if(diff < 0 || withGenitive){
            resources.getString(StringIds.expired)
        } else {
            when (unitType) {
                TimeUnit.DAYS ->
                    resources.getString(StringIds.days_left, unit)
                TimeUnit.HOURS ->
                    resources.getString(StringIds.hours_left, unit)
                else ->
                    resources.getString(StringIds.minutes_left, unit)
            }
        }

        return result
    }

    /**
     * Returns resId of the biggest nonzero unit of given [durationMs] and the value by which you
     * must pluralize the unit.
     */
    private fun pluralUnitResource(durationMs: Long, withGenitive: Boolean): Pair<Long, Int> {
        // Uses the same rounding as the time-left text, so both show the same count.
        val (unitCount, unitType) = pickLargestUnit(durationMs)

        val result = when (unitType) {
            TimeUnit.DAYS -> unitCount to if (withGenitive) Plurals.days_genitive else Plurals.days
            TimeUnit.HOURS -> unitCount to if (withGenitive) Plurals.hour_genitive else Plurals.hour
            else -> unitCount to if (withGenitive) Plurals.minute_genitive else Plurals.minute
        }

        return result
    }

    fun formatDuration(resources: Resources, durationMs: Long, withGenitive: Boolean = false): Pair<Long, String> {
        val (unitCount, unitPluralResId) = pluralUnitResource(durationMs, withGenitive)
        // The count is narrowed to Int only to choose the plural form.
        val formattedDurationValue = resources.getQuantityString(unitPluralResId, unitCount.toInt())
        return unitCount to formattedDurationValue
    }

}
