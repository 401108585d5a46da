package com.talnemex.api.util

import com.talnemex.data.meta.ApiErrorDto
import com.talnemex.data.meta.Meta

/**
 * A response read only for its errors and popup:
 * {"errors": [{"id", "code", "title", "object", "fallback_message"}], "meta": {"popup": {...}}}.
 */
class BaseServerResponse(
    val errors: List<ApiErrorDto>?,
    val meta: Meta?
) {
    val errorsSet: Set<String>
        get() = errors?.mapTo(HashSet()) { it.id } ?: emptySet()

    fun hasError(id: String) = errorsSet.contains(id)
}
