/*
 * Unwraps a competition from a one-item response, throwing NullPointerException if its data is
 * null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.CompetitionDto
import rx.functions.Func1

internal object CompetitionExtractor : Func1<OneItemResponse<CompetitionDto>, CompetitionDto> {
    override fun call(response: OneItemResponse<CompetitionDto>) = response.data!!
}
