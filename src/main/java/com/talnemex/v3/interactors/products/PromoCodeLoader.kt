/*
 * Fetches the details of a promo code, given as a string, through Api as a single PromoCodeData
 * result.
 */
package com.talnemex.v3.interactors.products

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.dto.PromoCodeData
import rx.Single

class PromoCodeLoader : ObservableUseCase<PromoCodeData, String> {
    override fun load(params: String): Single<PromoCodeData> = Api().getPromoCodeInfo(params)
}
