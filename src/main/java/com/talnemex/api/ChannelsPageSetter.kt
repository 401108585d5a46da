package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Only offset changes; the query and other fields stay as they are.
 */
object ChannelsPageSetter : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(params: PaginatedSearchParams, offset: Int) = params.copy(offset = offset)
}
