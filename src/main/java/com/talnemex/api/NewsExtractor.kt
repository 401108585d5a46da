/*
 * Unwraps a single-item response to its news item, throwing if data is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.NewsDto

object NewsExtractor : rx.functions.Func1<OneItemResponse<NewsDto>, NewsDto> {
    override fun call(response: OneItemResponse<NewsDto>) = response.data!!
}
