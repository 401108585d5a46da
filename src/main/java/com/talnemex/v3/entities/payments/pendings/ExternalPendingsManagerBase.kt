/*
 * Tracks payments that wait on a remote check and reports when each one settles. addPendingPayment
 * stores the payment and signals pendingRegistered. While something subscribes to
 * observePendingRegistrations, a shared five second poll asks the subclass's fetchPaymentStatus
 * about every stored payment. Any payment no longer Pending is removed and announced on
 * pendingCompleted. Each registration or completion then yields a fresh copy of the set. A user
 * change empties the set.
 */
package com.talnemex.v3.entities.payments.pendings

import com.talnemex.analytics.PaymentInfo
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.utils.Log
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.WithTimestamp
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Single
import rx.functions.Func1
import rx.subjects.PublishSubject

abstract class ExternalPendingsManagerBase {

    /**
     * PendingPayment does not override equals, so entries are kept by identity: adding the same
     * paymentId twice keeps two entries, and each is polled. The copy-on-write set lets the poll
     * iterate while other threads add or remove.
     */
    private val pendingPayments = CopyOnWriteArraySet<PendingPayment>()
    /**
     * A PublishSubject keeps no history, so a subscriber misses completions emitted before it
     * subscribed.
     */
    private val pendingCompleted = PublishSubject.create<WithTimestamp<PaymentCompletion>>()
    private val pendingRegistered = PublishSubject.create<Long>()

    /**
     * Only the poll emits here, so completions arrive only while observePendingRegistrations has a
     * subscriber.
     */
    fun observePendingCompleted(): Observable<WithTimestamp<PaymentCompletion>> = pendingCompleted

    /**
     * An observable that emits the list of pending payments when a new one is added
     * and when one of them completes.
     * Each emitted list contains only payments that are still pending (completed ones are removed first).
     */
    fun observePendingRegistrations(): Observable<WithTimestamp<List<PendingPayment>>> = pendingRegistered
        .mergeWith(pendingCompleted.map { it.timestampMillis })
        .mergeWith(pendingTicks)
        .startWith(System.currentTimeMillis())
        .map { WithTimestamp(it, ArrayList(pendingPayments)) }

    // Checks the status of the pending payments on a 5 second timer; completed ones are
    // reported through pendingCompleted
    private val pendingTicks = Observable.interval(5, TimeUnit.SECONDS)
        .flatMap {
            // Offline ticks make no status requests and leave every payment pending.
            if (OfflineModeManager.isOffline()) {
                Observable.from(emptyList<PendingPayment>())
            } else {
                // The set is copied so that removals during the checks do not change what this
                // tick visits.
                Observable.from(ArrayList(pendingPayments))
            }
        }
        .flatMap { payment ->
            fetchPaymentStatus(payment)
                .toObservable()
                .filter(NotPendingFilter)
                .doOnNext { pendingResult ->
                    pendingPayments.remove(payment)
                    Log.debugLazy(this@ExternalPendingsManagerBase) { "onPendingCompleted $pendingResult" }
                    val productId = payment.productId
                    // Any status other than Error gives null here, for example Purchased gives a
                    // completion with no error.
                    val status = pendingResult as? PaymentStatus.Error
                    // When orderId is null or empty, it is set to the paymentId on the stored
                    // PaymentInfo object itself.
                    val info = payment.info?.also {
                        if (it.orderId.isNullOrEmpty()) {
                            it.orderId = payment.paymentId
                        }
                    }
                    pendingCompleted.onNext(WithTimestamp(payload = PaymentCompletion(productId, status, info)))
                }
        }
        .map(StatusTimestampMapper)
        .onErrorReturn(ErrorTimestampMapper)
        // The checks run only for their side effects, so no item is passed on
        .filter(AlwaysFalseFilter)
        .share()

    /**
     * The set is cleared without a signal, so observers see the smaller list only on the next
     * registration or completion.
     */
    init {
        AuthStatus.observeUserChanges()
            .subscribeBy { pendingPayments.clear() }
    }

    fun addPendingPayment(paymentId: String, productId: ProductIdentity, planId: String, info: PaymentInfo?) {
        pendingPayments += PendingPayment(
            planId = planId,
            productId = productId,
            paymentId = paymentId,
            info = info,
        )
        pendingRegistered.onNext(System.currentTimeMillis())
    }

    /**
     * Return Pending to keep polling the payment; any other status removes it and reports a
     * completion.
     */
    protected abstract fun fetchPaymentStatus(payment: PendingPayment): Single<PaymentStatus>

    private object StatusTimestampMapper : Func1<PaymentStatus, Long> {
        override fun call(status: PaymentStatus): Long = System.currentTimeMillis()
    }

    private object ErrorTimestampMapper : Func1<Throwable, Long> {
        override fun call(error: Throwable): Long = System.currentTimeMillis()
    }

    private object AlwaysFalseFilter : Func1<Long, Boolean> {
        override fun call(value: Long): Boolean = false
    }

    /**
     * Only non-Pending results reach the removal and completion step.
     */
    private object NotPendingFilter : Func1<PaymentStatus, Boolean> {
        override fun call(status: PaymentStatus): Boolean = status !is PaymentStatus.Pending
    }
}
