package com.talnemex.v3.entities.payments

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.analytics.PaymentInfo
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.v3.entities.payments.pendings.PaymentCompletion
import com.talnemex.v3.items.PaymentPlan

/**
 * Sends payment analytics for pending products. The two sets keep the subscription-open and start
 * events from repeating for the same identity.
 */
object PaymentAnalytics {
    private val reportedIdentities = hashSetOf<ProductIdentity>()
    private val trackedIdentities = hashSetOf<ProductIdentity>()

    @JvmStatic
    fun bind() {
        PaymentPendingsManager.observePendingProducts
            .map { it.data }
            .subscribeObservableBy(onNext = { products ->
                products.filterNot { reportedIdentities.contains(it.productId) }
                    .forEach { trackIdentity(it.productId) }
            })

        PaymentPendingsManager.observeAllPaymentEvents
            .map { it.data }
            .subscribeObservableBy(onNext = ::releasePending)
    }

    private fun releasePending(pendingPayment: PaymentCompletion) {
        if (pendingPayment.info == null) {
            AnalyticsTracker.instance.trackPaymentFinish(pendingPayment.error)
            pendingPayment.productId?.let { AnalyticsTracker.instance.trackPayment(it) }
        }
        reportedIdentities.remove(pendingPayment.error)
        trackedIdentities.remove(pendingPayment.error)
    }

    @JvmStatic
    fun createPaymentInfo(plan: PaymentPlan, prefix: String?, orderId: String? = null): PaymentInfo {
        // With prefix "tv" and plan name "Gold", the item name is "tv/Gold".
        val itemName = if (prefix == null) plan.name else "$prefix/${plan.name}"
        // A missing price is reported as 0 cents, and the currency is then null.
        val priceCents = plan.price.prices2?.minPrice?.value ?: 0L
        val currency = plan.price.prices2?.minPrice?.currency
        val type = when (plan) {
            is PaymentPlan.RentPlan -> plan.type2.value.toLowerCase() ?: "subscription"
            else -> "subscription"
        }

        return PaymentInfo(orderId, plan.id, itemName, priceCents, currency, type)
    }

    /**
     * The subscription-open event always goes out before the start event. Each fires at most once
     * while its identity stays in its set.
     */
    private fun trackIdentity(identity: ProductIdentity) {
        if (!trackedIdentities.contains(identity)) {
            trackIdentityOnce(identity)
        }

        if (!reportedIdentities.contains(identity)) {
            AnalyticsTracker.instance.trackPaymentStart(identity)
            reportedIdentities += identity
        }
    }

    private fun trackIdentityOnce(identity: ProductIdentity) {
        if (!trackedIdentities.contains(identity)) {
            AnalyticsTracker.instance.trackSubscriptionOpen(identity)
            trackedIdentities += identity
        }
    }
}
