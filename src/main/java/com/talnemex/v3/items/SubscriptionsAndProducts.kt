/*
 * Holds subscriptions and products and reports whether any subscription's product id is among the
 * product ids; with either list empty the result is false.
 */
package com.talnemex.v3.items

data class SubscriptionsAndProducts(
    val subscriptions: List<SubscriptionItem>,
    val products: List<ProductItem>
) {
    val hasSubscriptionMatchingProducts: Boolean
        get() {
            val productIds = products.map { it.id }.toSet()
            return subscriptions.any { productIds.contains(it.product.id) }
        }
}
