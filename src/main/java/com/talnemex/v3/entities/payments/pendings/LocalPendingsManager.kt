/*
 * Holds payments tracked on the device, with no polling, keyed by product. Callers change the map
 * directly: addPendingPayment and clearPendingPayment signal pendingChanges, and completePayment
 * signals paymentCompleted. observePendingChanges merges both signals and turns each into a copy
 * of the current values.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.analytics.PaymentInfo
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.Log
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.WithTimestamp
import java.util.concurrent.ConcurrentHashMap
import rx.Observable
import rx.subjects.PublishSubject

object LocalPendingsManager {

    /**
     * Keyed by product, so a second add for the same product replaces the first entry.
     */
    private val pendingByProduct = ConcurrentHashMap<ProductIdentity, PendingPayment>()
    private val pendingChanges = PublishSubject.create<Long>()

    private val paymentCompleted = PublishSubject.create<WithTimestamp<PaymentCompletion>>()

    /**
     * Unlike the polled managers, clearing here also signals a change, so observers get an empty
     * list at once.
     */
    init {
        AuthStatus.observeUserChanges()
            .subscribeBy {
                pendingByProduct.clear()
                pendingChanges.onNext(System.currentTimeMillis())
            }
    }

    fun observePaymentCompleted(): Observable<WithTimestamp<PaymentCompletion>> = paymentCompleted

    fun observePendingChanges(): Observable<WithTimestamp<List<PendingPayment>>> = pendingChanges
        .mergeWith(paymentCompleted.map { it.timestampMillis })
        .startWith(System.currentTimeMillis())
        .map { WithTimestamp(it, ArrayList(pendingByProduct.values)) }

    fun addPendingPayment(productId: ProductIdentity, planId: String, info: PaymentInfo?) {
        pendingByProduct[productId] = PendingPayment(
            planId = planId,
            productId = productId,
            info = info,
        )
        Log.debug(this, "onPendingChanged")
        pendingChanges.onNext(System.currentTimeMillis())
    }

    /**
     * Removal comes before the emission, so the list sent for this completion already leaves the
     * product out. Removing an absent product still emits a completion.
     */
    fun completePayment(productId: ProductIdentity, error: PaymentStatus.Error?, info: PaymentInfo?) {
        pendingByProduct.remove(productId)
        Log.debug(this, "onPaymentCompleted")
        paymentCompleted.onNext(
            WithTimestamp(
                payload = PaymentCompletion(
                    productId = productId,
                    error = error,
                    info = info,
                )
            )
        )
    }

    /**
     * Drops the entry with a list update but no completion event.
     */
    fun clearPendingPayment(productId: ProductIdentity) {
        pendingByProduct.remove(productId)
        pendingChanges.onNext(System.currentTimeMillis())
    }
}
