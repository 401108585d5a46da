/*
 * Unwraps a stream from a one-item response, throwing NullPointerException when its data is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.StreamDto
import rx.functions.Func1

internal object StreamExtractor : Func1<OneItemResponse<StreamDto>, StreamDto> {
    override fun call(response: OneItemResponse<StreamDto>) = response.data!!
}
