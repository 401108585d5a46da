package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

/**
 * Only offset changes; every other search field is carried over by copy.
 */
object AudioShowsPageSetter : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(params: PaginatedSearchParams, offset: Int) = params.copy(offset = offset)
}
