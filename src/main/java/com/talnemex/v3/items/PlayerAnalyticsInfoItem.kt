/*
 * Maps an optional PlayerAnalyticsDto to a PlayerAnalyticsInfoItem and returns null when the DTO
 * is null.
 */
package com.talnemex.v3.items

import com.talnemex.v3.dto.PlayerAnalyticsDto

data class PlayerAnalyticsInfoItem(
        val url: String,
        val intervalSec: Long,
        val userType: String?,
        val userId: String?,
        val applicationId: String?,
        val watchSessionId: String?,
        val resourceType: String?,
        val resourceUid: String?
) {
    companion object Factory {
        /**
         * url and the interval are always copied, with intervalSec converted by toLong. Each
         * params field becomes null when params itself is null.
         */
        fun fromDto(dto: PlayerAnalyticsDto?): PlayerAnalyticsInfoItem? = dto?.run {
            PlayerAnalyticsInfoItem(
                    url,
                    intervalSec.toLong(),
                    params?.userType,
                    params?.userId,
                    params?.applicationId,
                    params?.watchSessionId,
                    params?.resourceType,
                    params?.resourceUid)
        }
    }
}
