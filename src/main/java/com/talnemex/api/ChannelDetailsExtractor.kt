/*
 * Unwraps channel details from a one-item response, passing null through when the response carries
 * no data.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.ChannelDetailsDto
import rx.functions.Func1

internal object ChannelDetailsExtractor : Func1<OneItemResponse<ChannelDetailsDto>, ChannelDetailsDto?> {
    override fun call(response: OneItemResponse<ChannelDetailsDto>) = response.data
}
