/*
 * Pairs a content filter, built with defaults if none is given, with an offset and a page size of
 * 30.
 */
package com.talnemex.v3.items.params

import com.talnemex.v3.items.ContentFilters
import java.io.Serializable

data class PaginationWithFiltersParams(
    val filter: ContentFilters = ContentFilters(),
    //Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
