/*
 * Rx mapping function that unwraps a single-item response to the movie details in its data.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.MovieDetailsDto

object MovieDetailsExtractor : rx.functions.Func1<OneItemResponse<MovieDetailsDto>, MovieDetailsDto> {
    override fun call(response: OneItemResponse<MovieDetailsDto>) = response.data
}
