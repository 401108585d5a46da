/*
 * Formats and parses dates as "dd.MM.yyyy" through one shared formatter, and computes the last
 * minute of a given day.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateFormatUtils {
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy")

    fun formatDate(date: Date): String = dateFormat.format(date)

    /**
     * Null or empty text returns null without reaching the parser.
     */
    fun parseDate(date: String?) = if (date?.isNotEmpty() == true) dateFormat.parse(date) else null

    fun endOfDay(startOfDay: Date?): Date {
        val cal = Calendar.getInstance()
        cal.time = startOfDay
        cal[Calendar.HOUR_OF_DAY] = 0
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        // Midnight plus one day minus one minute, so an input of 14:30 on any day becomes
        // 23:59:00.000 of that same day.
        cal.add(Calendar.DAY_OF_MONTH, 1)
        cal.add(Calendar.MINUTE, -1)
        return cal.time
    }
}
