/*
 * Maps a list response of best prices to the list held in its data field, for use as an Rx mapping
 * function.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.BestPriceDto
import rx.functions.Func1

internal object BestPriceListExtractor : Func1<ListItemsResponse<BestPriceDto>, List<BestPriceDto>> {
    override fun call(response: ListItemsResponse<BestPriceDto>): List<BestPriceDto> = response.data
}
