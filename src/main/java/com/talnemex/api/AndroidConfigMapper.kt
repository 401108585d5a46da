/*
 * Unwraps the Android config payload from a single-item response so an Rx map yields it directly.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.configs.AndroidConfigDto
import rx.functions.Func1

object AndroidConfigMapper : Func1<OneItemResponse<AndroidConfigDto>, AndroidConfigDto> {
    override fun call(response: OneItemResponse<AndroidConfigDto>) = response.data
}
