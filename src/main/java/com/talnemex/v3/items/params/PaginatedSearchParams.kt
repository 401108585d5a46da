/*
 * Holds a search query with optional Long start and end dates, plus an offset and page size.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class PaginatedSearchParams(
    val query: String,
    val startDate: Long? = null,
    val endDate: Long? = null,
    //Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
