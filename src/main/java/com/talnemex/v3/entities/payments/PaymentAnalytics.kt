/*
 * Turns payment streams into analytics events, with two in-memory identity sets shared by both
 * handlers. In bind, a pending product not yet reported gets an open event (if not yet tracked)
 * and a start event. An error-free completion gets a finish event, plus a payment event when info
 * is present. Every completion clears its identity from both sets, so a later attempt is reported
 * afresh.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.analytics.PaymentInfo
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.v3.entities.payments.pendings.PaymentCompletion
import com.talnemex.v3.items.PaymentPlan

object PaymentAnalytics {
    /**
     * Identities that already got a start event, so repeated pending-product emissions are
     * ignored.
     */
    private val reportedIdentities = hashSetOf<ProductIdentity>()
    /**
     * Identities that already got an open event.
     */
    private val trackedIdentities = hashSetOf<ProductIdentity>()

    @JvmStatic
    fun bind() {
        PaymentsObservables.observePendingProducts()
            .map { it.payload }
            .subscribeObservableBy(onNext = { products ->
                products.filterNot { reportedIdentities.contains(it.productId) }
                    .forEach { trackIdentity(it.productId) }
            })

        PaymentsObservables.observeAllPaymentEvents()
            .map { it.payload }
            .subscribeObservableBy(onNext = ::releasePending)
    }

    private fun releasePending(pendingPayment: PaymentCompletion) {
        if (pendingPayment.error == null) {
            AnalyticsTracker.trackPaymentFinish(pendingPayment.productId)
            pendingPayment.info?.let { AnalyticsTracker.trackPayment(it) }
        }
        // Runs even on error, so a retried purchase fires the open and start events again.
        reportedIdentities.remove(pendingPayment.productId)
        trackedIdentities.remove(pendingPayment.productId)
    }

    @JvmStatic
    fun createPaymentInfo(plan: PaymentPlan, prefix: String?, orderId: String? = null): PaymentInfo {
        // For example, prefix "promo" and plan name "Gold" give "promo/Gold".
        val itemName = if (prefix == null) plan.name else "$prefix/${plan.name}"
        // A plan with no minimum price is reported at 0 cents with a null currency.
        val priceCents = plan.price.prices?.minPrice?.value ?: 0L
        val currency = plan.price.prices?.minPrice?.currency
        // Only rent plans take their type from apiName; every other plan is "subscription".
        val type = when (plan) {
            is PaymentPlan.RentPlan -> plan.type.apiName.toLowerCase() ?: "subscription"
            else -> "subscription"
        }

        return PaymentInfo(orderId, plan.id, itemName, priceCents, currency, type)
    }

    private fun trackIdentity(identity: ProductIdentity) {
        if (!trackedIdentities.contains(identity)) {
            trackIdentityOnce(identity)
        }

        if (!reportedIdentities.contains(identity)) {
            AnalyticsTracker.trackPaymentStart(identity)
            reportedIdentities += identity
        }
    }

    private fun trackIdentityOnce(identity: ProductIdentity) {
        if (!trackedIdentities.contains(identity)) {
            AnalyticsTracker.trackSubscriptionOpen(identity)
            trackedIdentities += identity
        }
    }
}
