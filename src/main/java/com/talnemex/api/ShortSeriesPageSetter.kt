/*
 * Returns a copy of series filter params whose offset is replaced by the given value.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.PaginationWithFiltersParams

internal object ShortSeriesPageSetter : Function2<PaginationWithFiltersParams, Int, PaginationWithFiltersParams> {
    override fun invoke(params: PaginationWithFiltersParams, offset: Int) = params.copy(offset = offset)
}
