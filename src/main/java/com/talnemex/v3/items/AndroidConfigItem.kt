/*
 * Holds Android-specific settings read from the config DTO. Each missing field falls back to a
 * default: an empty channel list, or the loading limit from an app integer resource.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.Integers
import com.talnemex.app.TvApplication
import com.talnemex.v3.dto.RecommendationChannelDto
import com.talnemex.v3.dto.configs.AndroidConfigDto
import java.io.Serializable

data class AndroidConfigItem(
        val recommendationChannels: List<RecommendationChannelDto>?,
        val collectionItemsLoadingLimit: Int
) : Serializable {
    companion object Factory {
        /**
         * Built once, when the companion is first used, from no DTO and the application's
         * resources, so every field takes its fallback; TvApplication.instance must already be set
         * then.
         */
        private val DEFAULT = create(
                null,
                TvApplication.instance.resources
        )

        fun create(dto: AndroidConfigDto?, resources: Resources) =
                AndroidConfigItem(
                        recommendationChannels = dto?.recommendationChannels ?: emptyList(),
                        collectionItemsLoadingLimit = dto?.collectionItemsLoadingLimit
                                ?: resources.getInteger(Integers.collection_items_loading_limit)
                )

        fun getDefault() = DEFAULT
    }

}
