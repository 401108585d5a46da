/*
 * Loads short movies for one id chunk in one request: offset 0, limit the chunk size, and movieIds
 * as the comma-joined ids.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import rx.Single

object ShortMoviesByIdsLoader : (List<String>) -> Single<ListItemsResponse<ShortVodDto>> {
    override fun invoke(idsChunk: List<String>): Single<ListItemsResponse<ShortVodDto>> =
        Api.rest.shortMovies(
            0,
            idsChunk.size,
            movieIds = idsChunk.joinToString(",")
        )
}
