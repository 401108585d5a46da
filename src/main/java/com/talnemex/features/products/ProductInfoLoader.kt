/*
 * Wraps a Single that yields a ProductInfo. The ProductInfo is built either from a featured
 * product item already in memory, or from the subscriptions API by product id with an optional
 * promo code. The companion functions convert each source into the same ProductInfo shape.
 */
package com.talnemex.features.products

import com.talnemex.api.ApiSubscriptions
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.v3.dto.FeaturedProductDto
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.Price
import com.talnemex.v3.items.ProductPlans
import com.talnemex.v3.items.PromoCodeItem
import rx.Single

class ProductInfoLoader(val loader: Single<ProductInfo>) {
    /**
     * The item is mapped at construction, and no request is made.
     */
    constructor(item: FeaturedProductItem) : this(Single.just(map(item)))
    constructor(
        productId: String,
        promo: PromoCodeItem? = null
    ) : this(
        ApiSubscriptions().getFeaturedProduct(productId, promo?.code)
            .map { fromDto(it, promo) }
    )

    companion object {
        // A compact item has no banner, so its ProductInfo gets null there.
        private fun map(item: FeaturedProductItem) = when (item) {
            is FeaturedProductItem.Full -> ProductInfo(
                item.id,
                item.description,
                item.banner,
                item.plans
            )
            is FeaturedProductItem.Compact -> ProductInfo(
                item.id,
                item.description,
                null,
                item.plans
            )
        }

        private fun fromDto(dto: FeaturedProductDto, promo: PromoCodeItem?): ProductInfo {
            val planList = if (promo == null) {
                ProductPlans.fromDtos(dto.plans, null)
            } else {
                val promoPlans = ProductPlans.fromDtos(dto.plans, promo)
                // With a promo, only plans whose price is a promo price are kept. The cast assumes
                // every plan here is a subscription plan.
                promoPlans.copy(plans = promoPlans.plans.filter { (it as PaymentPlan.SubscriptionPlan).price is Price.Promo })
            }
            return ProductInfo(
                dto.id,
                FeaturedProductDescriptionItem.fromDto(dto),
                FeaturedProductBannerItem.fromDto(dto),
                planList
            )
        }
    }
}
