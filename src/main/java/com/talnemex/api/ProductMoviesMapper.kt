/*
 * Maps one ListItemsResponse of ShortVodDto for a product into an ItemsChunk as an RxJava 1 Func1,
 * delegating entirely to ApiUtils.mapResponseToChunk.
 */
package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.params.ProductItemsParams
import rx.functions.Func1

/**
 * The product params are fixed per instance and handed on with ProductMoviesCount, which rebuilds
 * them at another offset.
 */
internal class ProductMoviesMapper(
    private val params: ProductItemsParams
) : Func1<ListItemsResponse<ShortVodDto>, ItemsChunk<ProductItemsParams, ShortVodDto>> {
    override fun call(
        response: ListItemsResponse<ShortVodDto>
    ): ItemsChunk<ProductItemsParams, ShortVodDto> = ApiUtils.mapResponseToChunk(
        response,
        params,
        ProductMoviesCount
    )
}
