package com.talnemex.v3.entities.payments

import com.talnemex.v3.entities.payments.pendings.InAppPendingsManager
import com.talnemex.v3.entities.payments.pendings.LocalPendingsManager
import com.talnemex.v3.entities.payments.pendings.PaymentCompletion
import com.talnemex.v3.entities.payments.pendings.PendingPayment
import com.talnemex.v3.entities.payments.pendings.SubscriptionPendingsManager
import com.talnemex.v3.items.WithTimestamp
import rx.Observable

/**
 * Entry points for watching payment completions and pending payments across the local,
 * subscription and in-app pending managers.
 */
object PaymentsObservables {
    /**
     *  Observable that notifies on every payment completion from local, subscription and in-app pendings
     */
    fun observeAllPaymentEvents(): Observable<WithTimestamp<PaymentCompletion>> = Observable.merge(
        LocalPendingsManager.observePaymentCompleted(),
        SubscriptionPendingsManager.observePendingCompleted(),
        InAppPendingsManager.observePendingCompleted()
    )

    /**
     * Observable that notifies on every change of pending state of specific product.
     */
    fun observePendingProduct(productId: ProductIdentity): Observable<WithTimestamp<String?>> =
        observePendingProducts()
            .map(PendingProductSelector(productId))
            .distinctUntilChanged()

    /**
     * Combines pending payments of all managers, stamped with the latest timestamp.
     */
    fun observePendingProducts(): Observable<WithTimestamp<List<PendingPayment>>> = Observable.combineLatest(
        LocalPendingsManager.observePendingChanges(),
        SubscriptionPendingsManager.observePendingRegistrations(),
        InAppPendingsManager.observePendingRegistrations(),
        PendingsCombiner
    )
}
