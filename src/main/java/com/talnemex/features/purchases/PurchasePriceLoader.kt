/*
 * Fetches the best prices for content and returns them keyed by resource id. Items whose type is
 * outside CONTENT_TYPES are filtered out before the request. When purchases are off or nothing is
 * left, an empty map is returned without calling the API. awaitBestPrices suspends on the same
 * Single.
 */
package com.talnemex.features.purchases

import com.talnemex.api.Api
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.SimplePrice
import rx.Single

object PurchasePriceLoader {

    private val RENT_TYPES = listOf(
            PaymentPlan.RentPlan.Type.TVOD,
            PaymentPlan.RentPlan.Type.EST
    )

    /**
     * Content types for which best prices are requested
     */
    private val CONTENT_TYPES = setOf(
            ContentIdentity.Type.AUDIOSHOW,
            ContentIdentity.Type.EPISODE,
            ContentIdentity.Type.MOVIE,
            ContentIdentity.Type.SERIES,
            ContentIdentity.Type.AUDIOSHOW_PART
    )

    suspend fun awaitBestPrices(content: List<ContentToPurchase>, type: PaymentPlan.RentPlan.Type?): Map<String, SimplePrice> =
            getBestPrices2(content, type).await()

    fun getBestPrices2(content: List<ContentToPurchase>, type: PaymentPlan.RentPlan.Type? = null): Single<Map<String, SimplePrice>> =
            if (ConfigLoader.currentConfig.purchasesEnabled) {
                val contentToPurchase = content.filter { CONTENT_TYPES.contains(it.identity.type) }
                if (contentToPurchase.isNotEmpty()) {
                    // A null type asks for both TVOD and EST plans, and a given type narrows the
                    // request to that one type.
                    val rentTypes = type?.let { listOf(it) } ?: RENT_TYPES
                    Api().getBestPrices(contentToPurchase, rentTypes).map { dtos ->
                        dtos.map { dto ->
                            val price = SimplePrice.fromDto(dto)
                            // A DTO whose price cannot be converted adds nothing. Each resource
                            // listed in a DTO gets that DTO's price, and if several DTOs list the
                            // same id, the later price wins.
                            if (price != null)
                                dto.resources.map { it.id to price }
                            else
                                emptyList()
                        }.flatten().toMap()
                    }
                } else Single.just(emptyMap())
            } else Single.just(emptyMap())
}
