/*
 * Unwraps a collection from a one-item response, so a missing data field yields null rather than
 * an error.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.CollectionDto
import rx.functions.Func1

internal object CollectionExtractor : Func1<OneItemResponse<CollectionDto>, CollectionDto?> {
    override fun call(response: OneItemResponse<CollectionDto>) = response.data
}
