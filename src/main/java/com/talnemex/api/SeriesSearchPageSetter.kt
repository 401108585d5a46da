/*
 * Returns a copy of series search params whose offset is set to the given value.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.PaginatedSearchParams

internal object SeriesSearchPageSetter : Function2<PaginatedSearchParams, Int, PaginatedSearchParams> {
    override fun invoke(params: PaginatedSearchParams, offset: Int) = params.copy(offset = offset)
}
