/*
 * Carries a list of ids with an offset and a page size of 30 by default.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class PaginatedByIdsParams(
    val ids: List<String>,
    //Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
