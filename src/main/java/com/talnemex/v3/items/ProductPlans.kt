package com.talnemex.v3.items

import android.content.res.Resources
import com.talnemex.v3.dto.subscriptions.PlanDto
import java.io.Serializable

data class ProductPlans(
    val bestPlan: PaymentPlan.SubscriptionPlan?,
    val plans: List<PaymentPlan.SubscriptionPlan>
) : Serializable {
    companion object Factory {
        /**
         * A null list gives empty plans and a null bestPlan. DTOs that create maps to null are
         * dropped. The rest are sorted by ascending price value, and ties keep their input order.
         */
        fun fromDtos(list: List<PlanDto>?, promo: PromoCodeItem? = null): ProductPlans {
            val plans = list
                ?.mapNotNull { PaymentPlan.SubscriptionPlan.create(it, promo) }
                ?.sortedWith(PriceComparator())
                .orEmpty()

            // Prefer a promo plan, then a trial plan, then the cheapest one
            val bestPlan = plans.firstOrNull { it.price is Price.Promo }
                ?: plans.firstOrNull { it.price is Price.Trial }
                ?: plans.firstOrNull()

            return ProductPlans(bestPlan, plans)
        }

        /**
         * Both arguments are cast, so every element compared must be a SubscriptionPlan.
         */
        private class PriceComparator<T> : Comparator<T> {
            override fun compare(a: T, b: T): Int {
                return compareValues(
                    (a as PaymentPlan.SubscriptionPlan).price.priceValue(),
                    (b as PaymentPlan.SubscriptionPlan).price.priceValue()
                )
            }
        }
    }

    /**
     * Returns null when there are no plans.
     */
    fun formatBestPrice(
        resources: Resources,
        withPeriod: Boolean = false,
        withNote: Boolean = false
    ) = bestPlan?.price?.format(
        resources,
        withPeriod = withPeriod,
        withNote = withNote,
        asMinPrice = plans.size > 1
    )
}
