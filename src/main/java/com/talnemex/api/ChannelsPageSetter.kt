package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Only limit changes; the query and other fields stay as they are.
 */
object ChannelsPageSetter : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(params: PaginatedSearchParams, limit: Int) = params.copy(limit = limit)
}
