package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ItemWithNameDto
import rx.g

internal class FilterOptionsFetcher(
    private val filterType: String,
    private val contentType: String
) : (Int, Int) -> g<ListItemsResponse<ItemWithNameDto>> {

    /**
     * filterType and contentType are fixed per instance; each call forwards only offset and count
     * to getFilterOptions.
     */
    override fun invoke(
        offset: Int,
        count: Int
    ): g<ListItemsResponse<ItemWithNameDto>> =
        Api.service.getFilterOptions(filterType, contentType, offset, count)
}
