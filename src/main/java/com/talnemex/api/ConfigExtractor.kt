/*
 * Unwraps the config from a one-item response, where null data throws NullPointerException instead
 * of returning null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.configs.ConfigDto
import rx.functions.Func1

internal object ConfigExtractor : Func1<OneItemResponse<ConfigDto>, ConfigDto> {
    override fun call(response: OneItemResponse<ConfigDto>) = response.data!!
}
