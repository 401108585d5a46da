/*
 * Builds a paging chunk from a by-ids response, choosing the next params by comparing the limit
 * with the id count.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.functions.Func1

internal class ByIdsChunkMapper(private val params: PaginatedByIdsParams, private val limit: Int) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<PaginatedByIdsParams, ShortVodDto>> {
    override fun call(response: ListItemsResponse<ShortVodDto>): ItemsChunk<PaginatedByIdsParams, ShortVodDto> {
        val data = response.data
        // A next chunk exists only while ids remain past this position
        val nextChunkKey = if (limit < params.ids.size) {
            // E.g. 50 ids with limit 20 yield a copy carrying limit 20, while a limit of 50 or
            // more yields null and ends paging.
            params.copy(limit = limit)
        } else null
        // The possible total is the size of the full id list, not the number of items in this
        // response.
        return ItemsChunk(items = data, nextChunkParams = nextChunkKey, possibleTotalCount = params.ids.size)
    }
}
