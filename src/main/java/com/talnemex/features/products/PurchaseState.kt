/*
 * The three states a product's purchase can be in.
 */
package com.talnemex.features.products

import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.SubscriptionItem

sealed class PurchaseState {
    data class Subscribed(val subscription: SubscriptionItem) : PurchaseState()
    data class PurchaseInProgress(val planId: String) : PurchaseState()
    /**
     * The error is the last payment error, or null if there was none.
     */
    data class AvailableForSubscription(val error: PaymentStatus.Error?) : PurchaseState()
}
