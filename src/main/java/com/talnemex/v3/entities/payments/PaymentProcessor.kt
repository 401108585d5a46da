/*
 * Starts a payment or validates an in-app purchase, and returns a Completable whose side effects
 * keep pending-payment state current. Each call builds a server request, then attaches start,
 * success and error hooks. Subscribing registers a local pending entry. A response either moves
 * that entry to a server-side pending list or completes it, and a failure completes it with an
 * error.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.analytics.PaymentInfo
import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.keepAliveWhenUnsubscribed
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.ExistingCardPaymentMethodItem
import com.talnemex.v3.items.payments.OperatorPaymentMethodItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import com.talnemex.v3.items.payments.PromoPaymentMethodItem
import rx.Completable

object PaymentProcessor {
    /**
     * An unsupported method type throws while the request is being chosen, before any hook is
     * attached, so no pending entry is created.
     */
    fun purchase(
        productId: ProductIdentity,
        planId: String,
        method: PaymentMethodItem,
        invoiceId: String,
        analyticInfo: PaymentInfo
    ): Completable = when (method) {
        is OperatorPaymentMethodItem -> ApiSubscriptions().payOperator(invoiceId)
        is ExistingCardPaymentMethodItem -> ApiSubscriptions().payWithExistingCard(invoiceId, method.id)
        is PromoPaymentMethodItem -> ApiSubscriptions().payByPromo(invoiceId).map(SuccessPaymentMapper)
        else -> throw IllegalArgumentException("Immediate payment is not supported")
    }
        .doOnSubscribe(PurchaseStartAction(productId, planId, analyticInfo))
        .doOnSuccess(PurchaseResultHandler(planId, analyticInfo, productId))
        .doOnError(PurchaseErrorHandler(productId, analyticInfo))
        .toCompletable()
        .keepAliveWhenUnsubscribed()

    fun validatePurchase(
        data: String,
        signature: String,
        productId: ProductIdentity?,
        plan: PaymentPlan.SubscriptionPlan?,
        info: PaymentInfo?
    ): Completable {
        val payment = ApiSubscriptions().validateInApp(data, signature)
        // Hooks are attached only when both productId and plan are known; otherwise validation
        // runs with no pending tracking.
        val completable = if (productId != null && plan != null) {
            payment
                .doOnSubscribe(SubscriptionStartAction(productId, plan, info))
                .doOnSuccess(ValidationResultHandler(productId, plan, info))
                .doOnError(ValidationErrorHandler(productId, plan, info))
        } else payment
        return completable
            .toCompletable()
            .keepAliveWhenUnsubscribed()
    }
}
