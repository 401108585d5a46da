/*
 * SubscriptionsView forwards its list taps here, passing the tapped product or subscription item.
 */
package com.talnemex.smartphone.screens.subscriptions

import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SubscriptionItem

interface SubscriptionsActions {
    fun selectProduct(item: ProductItem)
    fun selectSubscription(item: SubscriptionItem)
    fun unsubscribe(item: SubscriptionItem)
    fun payForProduct(item: ProductItem)
}
