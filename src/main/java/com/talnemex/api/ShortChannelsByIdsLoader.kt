package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import rx.g_2

object ShortChannelsByIdsLoader : (List<String>) -> g_2<ListItemsResponse<ShortChannelDto>> {
    /**
     * Offset 0 with limit equal to the chunk size asks for every id in one call; ids go
     * comma-joined.
     */
    override fun invoke(idsChunk: List<String>): g_2<ListItemsResponse<ShortChannelDto>> =
        Api.service.shortChannels(
            0,
            idsChunk.size,
            ids = idsChunk.joinToString(",")
        )
}
