package com.talnemex.features.purchases

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.items.PaymentPlan
import rx.Single

object RentPlanLoader {

    suspend fun awaitRentPlans(contentId: String, planType: PaymentPlan.RentPlan.Type): List<PaymentPlan.RentPlan> =
            getRentPlans(contentId, planType).await()

    /**
     * Asks for a single content id. DTOs that create cannot convert are dropped. When purchases
     * are off, it returns an empty list without a request.
     */
    fun getRentPlans(contentId: String, planType: PaymentPlan.RentPlan.Type): Single<List<PaymentPlan.RentPlan>> =
            if (ConfigLoader.currentConfig.purchasesEnabled) {
                ApiSubscriptions().getRentPlans(listOf(contentId), planType).map { dtos ->
                    dtos.mapNotNull { PaymentPlan.RentPlan.create(it) }
                }
            } else {
                Single.just(emptyList())
            }
}
