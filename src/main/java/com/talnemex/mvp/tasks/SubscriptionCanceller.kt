/*
 * Cancels a task by unsubscribing its Rx subscription at most once, and logs any error raised
 * during cancellation instead of throwing it.
 */
package com.talnemex.mvp.tasks

import com.talnemex.utils.Log
import rx.Subscription

class SubscriptionCanceller(private val subscription: Subscription) : TaskHandle {

    private var cancelled: Boolean = false

    override fun cancel() {
        try {
            if (!subscription.isUnsubscribed && !cancelled) {
                cancelled = true
                subscription.unsubscribe()
            }
        } catch (t: Throwable) {
            Log.error(this, t)
        }
    }
}
