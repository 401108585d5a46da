package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import rx.g_2

object ShortMoviesByIdsLoader : (List<String>) -> g_2<ListItemsResponse<ShortVodDto>> {
    /**
     * Offset 0 and limit equal to the chunk size ask for all ids at once; ids go comma-joined.
     */
    override fun invoke(idsChunk: List<String>): g_2<ListItemsResponse<ShortVodDto>> =
        Api.service.shortMovies(
            0,
            idsChunk.size,
            ids = idsChunk.joinToString(",")
        )
}
