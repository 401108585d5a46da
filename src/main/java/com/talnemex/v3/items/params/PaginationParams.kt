/*
 * Holds only an offset and page size, starting at 0 with 30 items.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class PaginationParams(
    //Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
