/*
 * Unwraps the audio show details payload from a single-item response so an Rx chain can map
 * straight to the DTO.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.AudioshowDetailsDto
import rx.functions.Func1

object AudioshowDetailsMapper : Func1<OneItemResponse<AudioshowDetailsDto>, AudioshowDetailsDto> {
    override fun call(response: OneItemResponse<AudioshowDetailsDto>): AudioshowDetailsDto {
        return response.data
    }
}
