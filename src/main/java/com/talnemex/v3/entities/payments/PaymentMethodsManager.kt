/*
 * Serves the payment methods offered for a plan from one shared, cached API request. Card-change
 * notifications reset the cache so the next read fetches again. getPaymentMethods maps the cached
 * list into items built from the existing cards and the first cash method's instructions URL.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.api.ApiSubscriptions
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.PaymentCardsNotifier
import com.talnemex.v3.items.PaymentCardItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.PaymentMethodItem
import java.util.concurrent.TimeUnit
import rx.Single

object PaymentMethodsManager {
    /**
     * Each fetched list is reused for up to five minutes, and a failed request is retried.
     */
    private val cache = RxSingleCache(createSingle = {
        ApiSubscriptions().getPaymentMethods().map { it.data }
    }, maxAgeMillis = TimeUnit.MINUTES.toMillis(5), retryOnError = true)

    /**
     * Subscribes once, when the object is first used, and stays subscribed for the process
     * lifetime.
     */
    init {
        PaymentCardsNotifier.observeCardsChanges().subscribeObservableBy { invalidate() }
    }

    fun invalidate() = cache.reset()

    fun getPaymentMethods(plan: PaymentPlan): Single<List<PaymentMethodItem>> {
        return cache.single.map { methods ->
            val cards = methods.filter { it.type == "existing_card" }.mapNotNull(PaymentCardItem::fromPaymentMethod)
            // Only the first cash entry counts; if there is none, a null URL is passed.
            val cash = methods.firstOrNull { it.type == "cash" }
            PaymentMethodItem.createItems(plan, cards, cash?.instructionsUrl).filterNotNull()
        }
    }
}
