/*
 * Builds a serializable summary of how one piece of content can be paid for: a subscription price,
 * rent, purchase and per-season prices, one payment status, and the identities of every product
 * and purchasable item involved. The companion create merges product lists, content info and a
 * status map into it. The lazy flags are computed from the stored fields on first access.
 */
package com.talnemex.v3.items

import com.talnemex.v3.entities.payments.ProductIdentity
import java.io.Serializable

data class PurchaseOptions(
    val subscriptionOptions: Subscription?,
    val rentMinPrice: SimplePrice?,
    val purchaseMinPrice: SimplePrice?,
    val bySeasonsMinPrice: SimplePrice?,
    val paymentStatus: PaymentStatus?,
    val productIdentities: List<ProductIdentity>,
    val seasons: List<ContentToPurchase.Season>,
    val products: List<ProductItem>,
    val rentsTvod: List<PaymentPlan.RentPlan>,
    val rentsEst: List<PaymentPlan.RentPlan>
) : Serializable {
    /**
     * True when at least two of the four offer kinds are non-null, for example a subscription plus
     * a rent price.
     */
    val hasMoreThanOneOption by lazy {
        listOfNotNull(subscriptionOptions, rentMinPrice, purchaseMinPrice, bySeasonsMinPrice).size > 1
    }
    /**
     * True only when a status was selected and it is not PaymentStatus.Error.
     */
    private val hasPendingStatus by lazy { paymentStatus != null && paymentStatus !is PaymentStatus.Error }

    /**
     * create sets onlyProduct only when exactly one subscription product was passed.
     */
    data class Subscription(val price: SimplePrice, val onlyProduct: ProductItem?) : Serializable

    companion object {
        fun create(
            products: List<ProductItem>,
            seasonsProducts: List<ProductItem>,
            statuses: Map<ProductIdentity, PaymentStatus>,
            content: PlayableContentInfo,
            minRentPrices: List<SimplePrice>,
            minPurchasePrices: List<SimplePrice>,
            minSeasonPrices: List<SimplePrice>,
            rentsTvod: List<PaymentPlan.RentPlan>,
            rentsEst: List<PaymentPlan.RentPlan>
        ): PurchaseOptions {
            // singleOrNull gives null for zero or several products, so onlyProduct is set only
            // when exactly one product was passed.
            val product = products.singleOrNull()
            // Each product contributes its best plan's price, products without one are skipped,
            // and SimplePrice.cheapest chooses among the rest.
            val price = products
                .mapNotNull { product -> product.productPlans.bestPlan?.price?.toSimplePrice() }
                .let { SimplePrice.cheapest(it) }
            // Best-plan prices of the season products are pooled with the supplied minSeasonPrices
            // before the cheapest is chosen.
            val bySeasonsPrice = seasonsProducts
                .mapNotNull { product -> product.productPlans.bestPlan?.price?.toSimplePrice() }
                .plus(minSeasonPrices)
                .let { SimplePrice.cheapest(it) }
            val productIds = products.map { ProductIdentity.Subscription(it.id) } + seasonsProducts.map { ProductIdentity.Subscription(it.id) }
            val contentToPurchase = (content.seasonsToPurchase ?: emptyList()) +
                    listOfNotNull(content.contentToPurchase)
            // The order is subscription ids, then purchase ids for seasons, then the content
            // itself, and the status search below follows this order.
            val allIds = (productIds + contentToPurchase.map { ProductIdentity.Purchase(it.id) })
            val allStatuses = allIds.mapNotNull { statuses[it] }
            // Rent and purchase prices are the first list entries, or null when a list is empty.
            // paymentStatus is the first non-Idle status in allIds order: statuses {subscription
            // A: Idle, purchase C: Error} give Error, and an all-Idle or empty map gives null.
            return PurchaseOptions(
                subscriptionOptions = price?.let { Subscription(it, product) },
                rentMinPrice = minRentPrices.firstOrNull(),
                purchaseMinPrice = minPurchasePrices.firstOrNull(),
                bySeasonsMinPrice = bySeasonsPrice,
                paymentStatus = allStatuses.firstOrNull { it != PaymentStatus.Idle },
                productIdentities = allIds,
                seasons = content.seasonsToPurchase ?: emptyList(),
                products = products + seasonsProducts,
                rentsEst = rentsEst,
                rentsTvod = rentsTvod,
            )
        }
    }
}
