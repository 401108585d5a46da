/*
 * Tracks each product's payment status by combining pending payments, payment completion events
 * and a short-lived store of payment errors. A completion that carries an error is kept in
 * pendingErrors for twenty seconds, and a completion without one clears that product's error.
 * Every change to that store, including the clear on a user change, pushes a timestamp into
 * statusSubject. observeStatus and observeAllStatuses re-read pendingErrors whenever that subject
 * fires, so the map holds the state and the subject only signals a change.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeCompletableBy
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.v3.entities.payments.pendings.PaymentCompletion
import com.talnemex.v3.entities.payments.pendings.PendingPayment
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.WithTimestamp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.max
import rx.Completable
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.subjects.PublishSubject

object PaymentStatusManager {
    /**
     * Latest error per product, written by the event callbacks and the delayed removal timers, and
     * read by the stream mappers.
     */
    private val pendingErrors = ConcurrentHashMap<ProductIdentity, PaymentStatus.Error>()

    /**
     * Carries only a timestamp. As a PublishSubject it replays nothing, so each stream built on it
     * adds its own startWith.
     */
    private val statusSubject = PublishSubject.create<Long>()

    init {
        // Clearing is followed by an emission so subscribers drop the previous user's errors.
        AuthStatus.observeUserChanges()
            .subscribeObservableBy(onNext = {
                pendingErrors.clear()
                statusSubject.onNext(System.currentTimeMillis())
            })

        // Each completion event either records its error or clears any earlier error for that
        // product, using the event's own timestamp.
        PaymentsObservables.observeAllPaymentEvents()
            .subscribeObservableBy(onNext = {
                val completion = it.payload
                val error = completion.error
                if (error != null) {
                    storePendingError(completion.productId, error, it.timestampMillis)
                } else {
                    removePendingError(completion.productId, it.timestampMillis)
                }
            })
    }

    private fun storePendingError(identity: ProductIdentity, error: PaymentStatus.Error, timestamp: Long) {
        pendingErrors[identity] = error
        scheduleDeletePendingError(identity)
        statusSubject.onNext(timestamp)
    }

    private fun scheduleDeletePendingError(identity: ProductIdentity) {
        // The error is captured now and compared by reference later. If a newer error for the same
        // product arrives at 5 s, this older timer finds a different instance and leaves it alone,
        // and the newer error gets its own full 20 s.
        val scheduledError = pendingErrors[identity]
        Completable.complete()
            .delay(20, TimeUnit.SECONDS)
            .subscribeCompletableBy(onComplete = {
                if (scheduledError != null && pendingErrors[identity] === scheduledError) {
                    // The two-argument remove deletes the entry only if it still holds
                    // scheduledError at that moment.
                    pendingErrors.remove(identity, scheduledError)
                    statusSubject.onNext(System.currentTimeMillis())
                }
            })
    }

    /**
     * Emits even when no error was stored.
     */
    fun removePendingError(identity: ProductIdentity, timestamp: Long = System.currentTimeMillis()) {
        pendingErrors.remove(identity)
        statusSubject.onNext(timestamp)
    }

    /**
     * combineLatest emits only after each of the three sources has emitted once, which is why the
     * two local sources start with a value.
     */
    fun observeStatus(productId: ProductIdentity): Observable<WithTimestamp<PaymentStatus>> {
        val errorStatus = statusSubject
            .startWith(System.currentTimeMillis())
            .map {
                WithTimestamp(
                    timestampMillis = it,
                    payload = pendingErrors[productId]
                )
            }
            .distinctUntilChanged()

        // Every completion for this product maps to Purchased, even one that carries an error; the
        // timestamp ordering in CombineLatestStatus decides which status wins.
        val purchasedStatus = PaymentsObservables.observeAllPaymentEvents()
            .filter { it.payload.productId == productId }
            .map(PurchasedMapper)
            .startWith(WithTimestamp(System.currentTimeMillis(), null))

        return Observable.combineLatest(
            PaymentsObservables.observePendingProduct(productId).map(PendingMapper),
            purchasedStatus,
            errorStatus,
            CombineLatestStatus
        )
            .distinctUntilChanged()
    }

    /**
     * Products with neither a pending payment nor an error are left out of the map rather than
     * reported as Idle.
     */
    fun observeAllStatuses(): Observable<WithTimestamp<Map<ProductIdentity, PaymentStatus>>> {
        val errors = statusSubject
            .startWith(System.currentTimeMillis())
            .map(ErrorSnapshot)

        val pendings = PaymentsObservables.observePendingProducts()
            .map(PendingListToMap)

        return Observable.combineLatest(
            errors,
            pendings,
            MergeStatusMaps
        )
    }

    private object PurchasedMapper : Func1<WithTimestamp<PaymentCompletion>, WithTimestamp<PaymentStatus?>> {
        override fun call(event: WithTimestamp<PaymentCompletion>) = WithTimestamp(
            event.timestampMillis,
            PaymentStatus.Purchased as PaymentStatus?
        )
    }

    private object PendingMapper : Func1<WithTimestamp<String?>, WithTimestamp<PaymentStatus.Pending?>> {
        override fun call(event: WithTimestamp<String?>) = WithTimestamp(
            event.timestampMillis,
            event.payload?.let { PaymentStatus.Pending(it) }
        )
    }

    private object CombineLatestStatus : Func3<WithTimestamp<PaymentStatus.Pending?>,
        WithTimestamp<PaymentStatus?>,
        WithTimestamp<PaymentStatus.Error?>,
        WithTimestamp<PaymentStatus>> {
        override fun call(
            pending: WithTimestamp<PaymentStatus.Pending?>,
            purchased: WithTimestamp<PaymentStatus?>,
            error: WithTimestamp<PaymentStatus.Error?>
        ): WithTimestamp<PaymentStatus> {
            // sortedWith is stable, so on equal timestamps the argument order pending, purchased,
            // error is kept, and the error, being last, wins.
            val sorted = listOf(pending, purchased, error).sortedWith(TimestampComparator)
            val timestamp = sorted.first().timestampMillis
            // Order here is important. If Pending and Purchased - return Purchased; if Error and Purchased = return Error
            val status = sorted.lastOrNull { it.payload != null }?.payload ?: PaymentStatus.Idle
            // Example: pending at 100, purchased at 200 and a null error at 50 sort as 50, 100,
            // 200, giving (50, Purchased). The earliest timestamp is reported, and three null
            // payloads give Idle.
            return WithTimestamp(timestamp, status)
        }

        private object TimestampComparator : Comparator<WithTimestamp<*>> {
            override fun compare(o1: WithTimestamp<*>, o2: WithTimestamp<*>) = o1.timestampMillis.compareTo(o2.timestampMillis)
        }
    }

    private object ErrorSnapshot : Func1<Long, WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>> {
        /**
         * Copies the map so the emitted snapshot stays fixed while pendingErrors keeps changing.
         */
        override fun call(timestamp: Long) = WithTimestamp(timestamp, HashMap(pendingErrors))
    }

    private object PendingListToMap : Func1<WithTimestamp<List<PendingPayment>>, WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>> {
        override fun call(event: WithTimestamp<List<PendingPayment>>): WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>> {
            val map = event.payload.associate {
                    it.productId to PaymentStatus.Pending(it.planId)
            }
            return WithTimestamp(event.timestampMillis, map)
        }
    }

    /**
     * Map plus lets a pending status override an error for the same product. The result takes the
     * later timestamp, so errors at 100 and pendings at 300 give 300.
     */
    private object MergeStatusMaps : Func2<WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>, WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>, WithTimestamp<Map<ProductIdentity, PaymentStatus>>> {
        override fun call(
            errors: WithTimestamp<HashMap<ProductIdentity, PaymentStatus.Error>>,
            pendings: WithTimestamp<Map<ProductIdentity, PaymentStatus.Pending>>
        ) = WithTimestamp(
            max(pendings.timestampMillis, errors.timestampMillis),
            errors.payload + pendings.payload
        )
    }
}
