package com.talnemex.libcommonutils.sntp

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the server writes them: ISO 8601 with an offset, e.g. "2026-12-15T18:00:00+00:00",
 * or a plain day, e.g. "2026-12-15".
 */
object DateFormatter {
    private const val DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssXXX"
    private const val DATE_TIME_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"
    private const val DATE_ONLY = "yyyy-MM-dd"

    // SimpleDateFormat is not thread safe, so each call makes its own.
    private fun formatOf(pattern: String) = SimpleDateFormat(pattern, Locale.US)

    fun format(date: Date): String = formatOf(DATE_TIME).format(date)

    fun formatTimestamp(millis: Long): String = format(Date(millis))

    fun formatDateString(millis: Long): String = format(Date(millis))

    fun formatDateOnly(date: Date): String = formatOf(DATE_ONLY).format(date)

    /**
     * Throws ParseException when the text is in none of the server formats.
     */
    fun parseDate(date: String): Date {
        for (pattern in listOf(DATE_TIME, DATE_TIME_MILLIS, DATE_ONLY)) {
            try {
                return formatOf(pattern).parse(date)!!
            } catch (e: ParseException) {
                // try the next format
            }
        }
        throw ParseException("Unparseable date: \"$date\"", 0)
    }

    /**
     * Gives defaultValue for null or unparseable text.
     */
    fun parseDate(date: String?, defaultValue: Date?): Date? =
        date?.let { runCatching { parseDate(it) }.getOrNull() } ?: defaultValue
}
