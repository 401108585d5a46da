/*
 * Forwards parsing to the sntp DateFormatter. parse(date) throws on unknown formats, while
 * parseDate returns null for null or unparseable text.
 */
package com.talnemex.libcommonutils

import java.util.Date

object DateUtils2 {
    /**
     * Server date parsing, see [com.talnemex.libcommonutils.sntp.DateFormatter].
     */
    object DateFormatter {
        fun parse(date: String): Date = com.talnemex.libcommonutils.sntp.DateFormatter.parseDate(date)

        fun parse(date: String?, defaultValue: Date?): Date? =
            com.talnemex.libcommonutils.sntp.DateFormatter.parseDate(date, defaultValue)

        fun parseDate(date: String?): Date? = parse(date, null)
    }
}
