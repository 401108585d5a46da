/*
 * Bundles what one render of the subscriptions screen shows: owned subscriptions, offered products
 * and an optional overlay.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem

data class State(
    val subscriptions: List<SubscriptionItem>,
    val products: List<ProductItem>,
    val overlay: SubscriptionsOverlay?
)
