package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import rx.g_2

object ShortEpisodesByIdsLoader : (List<String>) -> g_2<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>> {
    /**
     * Every id is requested in one call: offset 0, limit equal to the chunk size, ids
     * comma-joined.
     */
    override fun invoke(idsChunk: List<String>): g_2<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>> =
        Api.service.episodesByIds(idsChunk.joinToString(","), 0, idsChunk.size)
}
