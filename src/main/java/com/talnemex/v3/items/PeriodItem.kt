/*
 * Holds a duration as a count and a PeriodUnit, built from period DTOs or free-access promos, and
 * turns it into localized text, a string key or a length in any TimeUnit. Text comes from plural
 * resources reached through the application singleton, so that instance must exist first. Days,
 * hours and minutes convert at fixed rates. Months and years are measured back from the current
 * calendar date, so their length depends on when the call is made.
 */
package com.talnemex.v3.items

import app.res.config.Plurals
import com.talnemex.app.TvApplication
import com.talnemex.v3.dto.PeriodDto
import com.talnemex.v3.dto.PromoInfoData
import java.io.Serializable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.abs

data class PeriodItem(private val value: Int, private val unit: PeriodUnit) : Serializable {
    /**
     * Moving a calendar back by the period and taking the absolute millisecond gap gives the real
     * span, so one month back from 31 March is 31 days, not a fixed 30.
     */
    private fun differenceIn(calendarUnit: TimeUnit, calendar: Int, period: Int): Long {
        val now = Calendar.getInstance()
        val current = now.timeInMillis
        now.add(calendar, -period)
        return calendarUnit.convert(abs(current - now.timeInMillis), TimeUnit.MILLISECONDS)
    }

    /**
     * Unlimited and unknown units have no plural resource, so both text forms are null for them.
     */
    private fun formatQuantity(full: Boolean): String? =
        TvApplication.instance.resources
            .let { resources ->
                when (unit) {
                    PeriodUnit.DAYS -> resources.getQuantityString(Plurals.days, value)
                    PeriodUnit.MONTHS -> resources.getQuantityString(Plurals.months, value)
                    PeriodUnit.YEARS -> resources.getQuantityString(Plurals.years, value)
                    PeriodUnit.HOURS -> resources.getQuantityString(Plurals.hour, value)
                    PeriodUnit.MINUTES -> resources.getQuantityString(Plurals.minute, value)
                    else -> null
                }
            }
            ?.let {
                // The short text drops a count of one, so 1 month reads as just the plural word
                // while 3 months gets "3 " in front; fullText always adds the number.
                if (value == 1 && !full) it
                else "$value $it"
            }

    val isOneDay = value == 1 && unit == PeriodUnit.DAYS
    val isUnlimited = unit == PeriodUnit.UNLIMITED
    val text: String? get() = formatQuantity(false)
    val fullText: String? get() = formatQuantity(true)
    val unitKey: String
        get() = when (unit) {
            PeriodUnit.DAYS -> "${value}_day"
            PeriodUnit.MONTHS -> "${value}_month"
            PeriodUnit.YEARS -> "${value}_year"
            PeriodUnit.HOURS -> "${value}_hour"
            PeriodUnit.MINUTES -> "${value}_minute"
            PeriodUnit.UNLIMITED -> "unlimited"
            PeriodUnit.UNKNOWN -> "unknown"
        }

    fun getDurationIn(target: TimeUnit) = when (unit) {
        PeriodUnit.DAYS -> target.convert(value.toLong(), TimeUnit.DAYS)
        PeriodUnit.MONTHS -> differenceIn(target, Calendar.MONTH, value)
        PeriodUnit.YEARS -> differenceIn(target, Calendar.YEAR, value)
        PeriodUnit.HOURS -> target.convert(value.toLong(), TimeUnit.HOURS)
        PeriodUnit.MINUTES -> target.convert(value.toLong(), TimeUnit.MINUTES)
        // Unlimited reports Long.MAX_VALUE in any target unit, and unknown reports zero.
        PeriodUnit.UNLIMITED -> Long.MAX_VALUE
        PeriodUnit.UNKNOWN -> 0L
    }

    companion object {
        fun fromDto(dto: PeriodDto) = PeriodItem(dto.value, PeriodUnit.fromCode(dto.unit))

        fun unlimited() = PeriodItem(0, PeriodUnit.UNLIMITED)

        /**
         * Only free-access promos produce a period; every other promo type yields null.
         */
        fun fromPromo(promo: PromoInfoData) =
            if (promo.promoType() == PromoInfoData.PromoType.FREE_ACCESS) PeriodItem(promo.durationValue, PeriodUnit.fromCode(promo.durationUnit))
            else null
    }
}
