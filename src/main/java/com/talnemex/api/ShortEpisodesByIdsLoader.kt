/*
 * Loads episodes with short series and season for one id chunk as one page: ids comma-joined,
 * offset 0, limit the chunk size.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import rx.Single

object ShortEpisodesByIdsLoader : (List<String>) -> Single<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>> {
    override fun invoke(idsChunk: List<String>): Single<ListItemsResponse<EpisodeWithShortSeriesAndSeasonDto>> =
        Api.rest.episodesByIds(idsChunk.joinToString(","), 0, idsChunk.size)
}
