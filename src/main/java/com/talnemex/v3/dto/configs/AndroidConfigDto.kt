/*
 * Optional recommendation channels and collection items loading limit.
 */
package com.talnemex.v3.dto.configs

import com.talnemex.v3.dto.RecommendationChannelDto

class AndroidConfigDto(
    val recommendationChannels: List<RecommendationChannelDto>?,
    val collectionItemsLoadingLimit: Int?
)
