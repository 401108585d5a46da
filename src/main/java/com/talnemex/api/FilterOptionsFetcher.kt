package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ItemWithNameDto
import rx.Single

internal class FilterOptionsFetcher(
    private val filterType: String,
    private val contentType: String
) : (Int, Int) -> Single<ListItemsResponse<ItemWithNameDto>> {

    /**
     * filterType and contentType are fixed per instance; each call forwards only offset and count
     * to itemsByType.
     */
    override fun invoke(
        offset: Int,
        count: Int
    ): Single<ListItemsResponse<ItemWithNameDto>> =
        Api.rest.itemsByType(filterType, contentType, offset, count)
}
