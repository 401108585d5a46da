package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Only limit changes; every other search field is carried over by copy.
 */
object AudioShowsPageSetter : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(params: PaginatedSearchParams, limit: Int) = params.copy(limit = limit)
}
