/*
 * Builds a BlackoutItem from a ShortBlackoutDto by turning its start and end date strings into
 * numeric times and keeping only the id of the blackout's channel.
 */
package com.talnemex.v3.items

import com.talnemex.libcommonutils.sntp.DateFormatHelper
import com.talnemex.v3.dto.ShortBlackoutDto

data class BlackoutItem(
        val startAt: Long,
        val endAt: Long,
        val catchupAvailable: Boolean,
        val message: String?,
        val liveAvailable: Boolean,
        val channelId: String

) {
    companion object Factory {
        fun fromDto(dto: ShortBlackoutDto): BlackoutItem = dto.run {
            // Inside run these locals shadow the DTO's string startAt and endAt, so the
            // constructor below receives the parsed times.
            val startAt = DateFormatHelper.parseDateString(startAt).time
            val endAt = DateFormatHelper.parseDateString(endAt).time
            BlackoutItem(
                    startAt,
                    endAt,
                    catchupAvailable,
                    message,
                    liveAvailable,
                    channel.id
            )
        }
    }
}
