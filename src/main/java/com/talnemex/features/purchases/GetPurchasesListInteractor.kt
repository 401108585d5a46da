/*
 * Loads one page of the user's purchases and converts each item into a Purchase. Guests, and
 * configs with purchases turned off, get an empty chunk without any request.
 */
package com.talnemex.features.purchases

import app.paging2.ItemsChunk
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.items.params.PaginationParams
import rx.Single

object GetPurchasesListInteractor : ObservableUseCase<ItemsChunk<PaginationParams, Purchase>, PaginationParams> {

    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, Purchase>> {
        // Both checks run when interact is called, not when the returned Single is subscribed.
        return if (AuthManager.isLoggedIn() && ConfigLoader.currentConfig.purchasesEnabled) {
            // fromDto returns null for unsupported resources; ItemsChunk.map drops those.
            ApiSubscriptions().getPurchases(params).map { chunk ->
                chunk.map { Purchase.fromDto(it) }
            }
        } else {
            Single.just(ItemsChunk(emptyList()))
        }
    }
}
