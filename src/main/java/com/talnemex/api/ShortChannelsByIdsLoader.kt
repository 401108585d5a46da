/*
 * Loads one id chunk as one page: offset 0, limit the chunk size, ids comma-joined, so [a, b]
 * sends limit 2 and "a,b".
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import rx.Single

object ShortChannelsByIdsLoader : (List<String>) -> Single<ListItemsResponse<ShortChannelDto>> {
    override fun invoke(idsChunk: List<String>): Single<ListItemsResponse<ShortChannelDto>> =
        Api.rest.shortChannels(
            0,
            idsChunk.size,
            channelIds = idsChunk.joinToString(",")
        )
}
