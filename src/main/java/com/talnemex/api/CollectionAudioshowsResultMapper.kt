/*
 * Maps one page of a collection's short audio shows to an ItemsChunk keyed by the
 * CollectionItemsParams given at construction. Those params stay fixed and are the base the next
 * chunk's params are copied from.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortAudioshowDto
import com.talnemex.v3.items.params.CollectionItemsParams
import rx.functions.Func1

class CollectionAudioshowsResultMapper(
    private val params: CollectionItemsParams
) : Func1<ListItemsResponse<ShortAudioshowDto>, ItemsChunk<CollectionItemsParams, ShortAudioshowDto>> {

    /**
     * Chunking goes through ApiUtils.mapResponseToChunk; CollectionPageSetter changes only offset
     * on the collection params.
     */
    override fun call(response: ListItemsResponse<ShortAudioshowDto>) = ApiUtils.mapResponseToChunk(
        response,
        params,
        CollectionPageSetter
    )
}
