/*
 * Unwraps a single program event from a one-item response, throwing NullPointerException when its
 * data is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.ProgramEventDto
import rx.functions.Func1

internal object ProgramEventExtractor : Func1<OneItemResponse<ProgramEventDto>, ProgramEventDto> {
    override fun call(response: OneItemResponse<ProgramEventDto>) = response.data!!
}
