/*
 * Forwards to DateFormatter.parseDate, which throws ParseException on unknown formats.
 */
package com.talnemex.libcommonutils.sntp

import java.util.Date

object DateFormatHelper {
    fun parseDateString(date: String): Date = DateFormatter.parseDate(date)
}
