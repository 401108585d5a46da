/*
 * Turns a competition transfer object into a serializable item with parsed dates that are widened
 * to day bounds, and with a list of channel ids that is never null.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.libcommonutils.sntp.DateFormatter
import com.talnemex.v3.dto.CompetitionDto
import java.io.Serializable
import java.util.Date

data class CompetitionInfo(
    override val id: String,
    val title: String,
    val startAt: Date,
    val endAt: Date,
    val channelsIds: List<String>) : Identifiable, Serializable {
    companion object {
        fun fromDto(dto: CompetitionDto): CompetitionInfo {
            val startDate = DateFormatter.parseDate(dto.startAt)
            val endDate = DateFormatter.parseDate(dto.endAt)

            // The earlier and later dates are picked with minOf and maxOf, so a transfer object
            // whose end precedes its start still gives a start no later than its end, because the
            // two are swapped.
            val day1 = Day.forDate(minOf(startDate, endDate))
            val day2 = Day.forDate(maxOf(startDate, endDate))
            // The start comes from the first Day and the end from the last Day, and a null list of
            // channel ids becomes an empty list.
            return CompetitionInfo(
                dto.id,
                dto.title,
                day1.startAt,
                day2.endAt,
                dto.channelsIds ?: emptyList())
        }
    }
}
