/*
 * Unwraps a vote from a one-item response, returning null when the data is absent.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.VoteDto
import rx.functions.Func1

internal object VoteExtractor : Func1<OneItemResponse<VoteDto>, VoteDto?> {
    override fun call(response: OneItemResponse<VoteDto>): VoteDto? = response.data
}
