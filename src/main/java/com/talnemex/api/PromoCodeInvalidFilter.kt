/*
 * Returns the result of the response's invalidData check, typed as a Kotlin function rather than
 * an Rx Func1.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.PromoCodeData

internal object PromoCodeInvalidFilter : Function1<OneItemResponse<PromoCodeData>, Boolean> {
    override fun invoke(response: OneItemResponse<PromoCodeData>) = response.invalidData()
}
