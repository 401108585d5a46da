/*
 * Unwraps a single-item response to its match details; a null data field makes the call throw.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.MatchDetailsDto

object MatchDetailsExtractor : rx.functions.Func1<OneItemResponse<MatchDetailsDto>, MatchDetailsDto> {
    override fun call(response: OneItemResponse<MatchDetailsDto>) = response.data!!
}
