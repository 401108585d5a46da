/*
 * Cancels a subscription through SubscriptionsManager, passing an empty confirmation id when the
 * caller gives none.
 */
package com.talnemex.v3.interactors.subscriptions

import com.talnemex.v3.entities.payments.SubscriptionsManager
import rx.Completable

object SubscriptionCanceller {
    fun cancelSubscription(subscriptionId: String, confirmationId: String = ""): Completable = SubscriptionsManager.unsubscribe(subscriptionId, confirmationId)
}
