/*
 * Turns one ListItemsResponse of ShortChannelDto for a product into an ItemsChunk through the
 * RxJava 1 Func1 interface, handing all of the work to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ProductItemsParams
import rx.functions.Func1

/**
 * The product params are fixed per instance and passed on with ProductChannelsCount, which derives
 * those params at another offset.
 */
internal class ProductChannelsMapper(
    private val params: ProductItemsParams
) : Func1<ListItemsResponse<ShortChannelDto>, ItemsChunk<ProductItemsParams, ShortChannelDto>> {
    override fun call(
        response: ListItemsResponse<ShortChannelDto>
    ): ItemsChunk<ProductItemsParams, ShortChannelDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        ProductChannelsCount
    )
}
