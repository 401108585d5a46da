/*
 * Unwraps the auth config from a one-item response, throwing NullPointerException when its data is
 * null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.configs.AuthConfigDto
import rx.functions.Func1

internal object AuthConfigExtractor : Func1<OneItemResponse<AuthConfigDto>, AuthConfigDto> {
    override fun call(response: OneItemResponse<AuthConfigDto>) = response.data!!
}
