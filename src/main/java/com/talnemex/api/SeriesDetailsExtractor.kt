/*
 * Unwraps series details from a single-item response; a null payload throws NullPointerException
 * through !!.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.SeriesDetailsDto
import rx.functions.Func1

object SeriesDetailsExtractor : Func1<OneItemResponse<SeriesDetailsDto>, SeriesDetailsDto> {
    override fun call(response: OneItemResponse<SeriesDetailsDto>): SeriesDetailsDto = response.data!!
}
