package com.talnemex.api.util

/**
 * A single item: {"data": {...}}.
 */
class OneItemResponse<T>(
    val data: T
) {
    fun invalidData() = data == null
}
