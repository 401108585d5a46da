/*
 * Holds the subscription and product lists shown together on one screen.
 */
package com.talnemex.v3.items

data class SubscriptionsScreenContent(
    val subscriptions: List<SubscriptionItem>,
    val products: List<ProductItem>
)
