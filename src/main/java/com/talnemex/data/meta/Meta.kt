/*
 * Response meta: pagination offset, count and total, plus an optional popup.
 */
package com.talnemex.data.meta

import com.talnemex.data.meta.popup.Popup

class Meta(
    val pagination: Pagination,
    val popup: Popup?
) {
    class Pagination(
        val offset: Int,
        val count: Int,
        val total: Int
    )
}
