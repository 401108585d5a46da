/*
 * Converts a program event DTO into an item with ordered dates, interned strings, a chosen preview
 * image and a catch-up blackout flag checked against the given intervals.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.libcommonutils.DateUtils2
import com.talnemex.utils.TimeInterval
import com.talnemex.v3.dto.ProgramEventDto
import java.util.Date

data class RawEventItem(
        override val id: String,
        val name: String,
        val subtitle: String?,
        val startAt: Date,
        val endAt: Date,
        val preview: Image?,
        val descriptionHtml: String,
        val channelId: String,
        val programId: String,
        val ageRestrictionTag: String?,
        val isCatchupBlackout: Boolean,
        val competitionId: String?,
        val seasonNumber: String?,
        val episodeNumber: String?) : Identifiable {

    companion object Factory {
        fun create(dto: ProgramEventDto, blackouts: List<TimeInterval>): RawEventItem {
            val parsedStart = DateUtils2.DateFormatter.parse(dto.startAt)
            val parsedEnd = DateUtils2.DateFormatter.parse(dto.endAt)
            // The earlier of the two dates is always used as the start
            val startAt = minOf(parsedStart, parsedEnd)
            val endAt = maxOf(parsedStart, parsedEnd)

            // The interval is built from the ordered times, so it is never reversed: a DTO with
            // start 12:00 and end 10:00 gives 10:00 to 12:00, and the overlap check sees that
            // span.
            val eventInterval = TimeInterval(startAt.time, endAt.time)
            // Strings are interned so that equal values across many events share one instance. The
            // preview falls back to Image.fromDtos when createPreview returns null. The age tag
            // comes from the first rating whose mayBeInappropriate is exactly true, so null counts
            // as false. A missing description becomes an empty string. The blackout flag is true
            // if any interval overlaps, and an empty list gives false.
            return RawEventItem(id = dto.id.intern(),
                    name = dto.name.intern(),
                    subtitle = dto.subtitle?.intern(),
                    startAt = startAt,
                    endAt = endAt,
                    preview = Image.createPreview(dto.images) ?: Image.fromDtos(dto.images),
                    channelId = dto.channelId.intern(),
                    ageRestrictionTag = dto.certificationRatings?.firstOrNull { it.mayBeInappropriate == true }?.tag?.intern(),
                    descriptionHtml = dto.description?.intern() ?: "",
                    programId = dto.programId.intern(),
                    isCatchupBlackout = blackouts.any { it.overlaps(eventInterval) },
                    competitionId = dto.competitionId?.intern(),
                    episodeNumber = dto.episodeNumber?.intern(),
                    seasonNumber = dto.seasonNumber?.intern())
        }
    }
}
