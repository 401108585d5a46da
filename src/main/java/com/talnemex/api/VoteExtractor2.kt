/*
 * Rx mapping function returning the vote held in a single-item response's data.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.VoteDto

object VoteExtractor2 : rx.functions.Func1<OneItemResponse<VoteDto>, VoteDto> {
    override fun call(response: OneItemResponse<VoteDto>) = response.data
}
