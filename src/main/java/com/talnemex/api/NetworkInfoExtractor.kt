/*
 * Rx mapping function returning the network info held in a single-item response's data.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.NetworkInfoDto

object NetworkInfoExtractor : rx.functions.Func1<OneItemResponse<NetworkInfoDto>, NetworkInfoDto> {
    override fun call(response: OneItemResponse<NetworkInfoDto>) = response.data
}
