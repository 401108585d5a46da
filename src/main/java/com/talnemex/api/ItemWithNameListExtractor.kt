/*
 * Rx mapping function returning the list of named items held in a list response's data.
 */
package com.talnemex.api

import com.talnemex.api.util.ListItemsResponse
import com.talnemex.v3.dto.ItemWithNameDto

object ItemWithNameListExtractor : rx.functions.Func1<ListItemsResponse<ItemWithNameDto>, List<ItemWithNameDto>> {
    override fun call(response: ListItemsResponse<ItemWithNameDto>) = response.data
}
