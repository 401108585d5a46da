/*
 * Stateless function object: invoke returns params.copy(offset = offset), keeping every other
 * field of the search params as given.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

internal object MoviesSearchCount : (PaginatedSearchParams, Int) -> PaginatedSearchParams {
    override fun invoke(params: PaginatedSearchParams, offset: Int): PaginatedSearchParams =
        params.copy(offset = offset)
}
