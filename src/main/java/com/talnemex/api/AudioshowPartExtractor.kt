/*
 * Rx mapping function that unwraps a single-item response and returns the audioshow part from its
 * data.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.AudioshowDetailsDto

object AudioshowPartExtractor : rx.functions.Func1<OneItemResponse<AudioshowDetailsDto.PartDto>, AudioshowDetailsDto.PartDto> {
    override fun call(response: OneItemResponse<AudioshowDetailsDto.PartDto>) = response.data
}
