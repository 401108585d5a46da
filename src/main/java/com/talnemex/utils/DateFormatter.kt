/*
 * Formats dates for display by picking one of seven shapes by index, from day and month up to the
 * year alone. Most public methods pass a fixed index to formatByPattern. That method either uses
 * the matching SimpleDateFormat or, when the app's resources use Persian, converts the date to the
 * Jalali calendar and builds the same shape from Persian month and weekday names.
 * formatDateOrLabel and formatTime use Android DateUtils instead and never take the Persian path.
 */
package com.talnemex.utils

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.StringRes
import com.talnemex.app.TvApplication
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {
    /**
     * Indexes 0 to 6 here match the branches of formatJalaliDate, so the two must be kept in step.
     */
    private val formatPatterns = arrayOf("d MMMM", "EE", "d MMMM\nEE", "d MMMM, EEEE", "dd.MM.yyyy", "d MMMM yyyy", "yyyy")
    /**
     * These formatters are built once with the default locale in effect at first use, so a later
     * change of default locale does not reach them.
     */
    private val simpleDateFormats = formatPatterns.map { SimpleDateFormat(it, Locale.getDefault()) }

    private fun isPersianLocale(): Boolean {
        val resources = TvApplication.instance.resources
        val locale = resources.configuration.locale
        return locale.language == "fa"
    }

    /**
     * Compares day of year and year in the default time zone, so the same calendar date in another
     * year does not count as today.
     */
    private fun isToday(millis: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val now = Calendar.getInstance()
        return calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) &&
                calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
    }

    // Persian locale formats dates in the Jalali calendar instead of the format patterns
    private fun formatByPattern(format: Int, date: Date): String {
        // An index outside 0..6 yields an empty string on both paths.
        return if (isPersianLocale())
            formatJalali(format, date)
        else
            if (format in 0..(formatPatterns.lastIndex)) simpleDateFormats[format].format(date) else ""
    }

    private fun formatJalali(format: Int, date: Date): String {
        val jalaliDate = PersianCalendar.fromGregorian(PersianCalendar.PersianDate(date))
        return formatJalaliDate(format, jalaliDate, date)
    }

    private fun formatJalaliDate(format: Int, jalaliDate: PersianCalendar.PersianDate, date: Date): String {
        val day = day(jalaliDate.day)
        val month = month(jalaliDate.month)
        // Date.day is the weekday counted from 0 for Sunday, which does not depend on the calendar
        // used.
        val weekDay = weekDay(date.day)
        val year = year(jalaliDate.year)

        return when (format) {
            0 -> "$day $month"
            1 -> weekDay
            2 -> "$day $month\n$weekDay"
            // Unlike the Gregorian pattern for index 3, no comma separates the month from the
            // weekday.
            3 -> "$day $month $weekDay"
            // This code prints the month as a number, with a two-digit day and month, and all parts
            // are separated by dots: day 5, month 3, year 1402 gives "05.03.1402".
            4 -> "${String.format(Locale.getDefault(), "%02d", jalaliDate.day)}.${String.format(Locale.getDefault(), "%02d", jalaliDate.month)}.$year"
            5 -> "$day $month $year"
            6 -> year
            else -> ""
        }
    }

    private fun day(day: Int) = String.format(Locale.getDefault(), "%d", day)
    private fun year(year: Int) = String.format(Locale.getDefault(), "%d", year)
    private fun month(month: Int) = PersianCalendar.getPersianMonthName(month)
    private fun weekDay(weekDay: Int) = PersianCalendar.getPersianWeekdayName(weekDay)

    fun formatDayMonth(date: Date): String = formatByPattern(0, date)

    fun formatWeekDay(date: Date): String = formatByPattern(1, date)

    fun formatDayMonthWeekDay(date: Date): String = formatByPattern(2, date)

    fun formatDateOrTodayRes(date: Date, context: Context, @StringRes showIfToday: Int): String {
        return formatDateOrLabel(date, context, context.getString(showIfToday))
    }

    fun formatDateOrLabel(date: Date, context: Context, showIfToday: String): String {
        return when {
            // Today's date is replaced by the label; any other date shows day and month without
            // the year.
            isToday(date.time) -> showIfToday
            else -> DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR)
        }
    }

    fun formatTime(dateTime: Date, context: Context): String =
            DateUtils.formatDateTime(context, dateTime.time, DateUtils.FORMAT_SHOW_TIME)


    fun formatDayMonthYear(date: Date): String = formatByPattern(5, date)

    fun formatDottedDate(date: Date): String = formatByPattern(4, date)

    fun formatYear(date: Date): String = formatByPattern(6, date)
}
