package com.talnemex.api.util

import com.talnemex.data.meta.Meta

/**
 * A page of items: {"data": [...], "meta": {"pagination": {"offset", "count", "total"}}}.
 */
class ListItemsResponse<T>(
    val data: List<T>,
    val meta: Meta
) {
    val paginationTotalCount: Int
        get() = meta.pagination.total
}
