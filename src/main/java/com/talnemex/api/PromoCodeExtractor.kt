/*
 * Unwraps a single-item response to its promo code data, throwing if data is null.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.PromoCodeData

object PromoCodeExtractor : rx.functions.Func1<OneItemResponse<PromoCodeData>, PromoCodeData> {
    override fun call(response: OneItemResponse<PromoCodeData>) = response.data!!
}
