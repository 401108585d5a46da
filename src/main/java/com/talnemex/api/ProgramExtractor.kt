/*
 * Unwraps a single-item response to its program, throwing when the data field is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.ProgramDto

object ProgramExtractor : rx.functions.Func1<OneItemResponse<ProgramDto>, ProgramDto> {
    override fun call(response: OneItemResponse<ProgramDto>) = response.data!!
}
