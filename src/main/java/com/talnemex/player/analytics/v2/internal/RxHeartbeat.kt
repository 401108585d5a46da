package com.talnemex.player.analytics.v2.internal

import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers

/**
 * The utility class which allows to dispatch periodical events (heartbeat).
 * The first event will have index of zero. If onStart and onStop events are not
 * specified, so the only onBeat event sent to the consumer. If they
 * are specified, so the onBeat event will be sent only when heartbeat is active
 * (after start and before stop calls)
 */
internal class RxHeartbeat(
    private val initialDelay: Long = 0,
    firstPeriod: Long,
    secondPeriod: Long,
    private val units: TimeUnit,
    private val onBeat: (eventIndex: Int) -> Any,
    private val onStart: () -> Any = {},
    private val onStop: () -> Any = {}
) {
    private var subscription: Subscription? = null
    private var beatCount = 0
    private val period: Long

    init {
        // Only the larger period is used. For example, 10 and 30 give one beat every 30 units.
        period = Math.max(firstPeriod, secondPeriod)
    }

    fun start() {
        // A new stream starts only when none is live, so a repeated start does not double the
        // beats.
        if (subscription == null || subscription!!.isUnsubscribed) {
            if (subscription != null) {
                // Unsubscribe from previous subscription before start the new one
                subscription!!.unsubscribe()
            }
            // The index restarts for every new stream, so the first beat after start has index 0.
            beatCount = 0
            val beats = Observable.interval(initialDelay, period, units).subscribeOn(Schedulers.computation()).observeOn(Schedulers.io()).onBackpressureLatest()
            subscription = beats.subscribeObservableBy({
                onStop()
            }) { onBeat(beatCount++) }
            onStart()
        }
    }

    fun stop() {
        // onStop runs on every call once a subscription exists, including repeated calls.
        if (subscription != null) {
            subscription!!.unsubscribe()
            onStop()
        }
    }

    // Unlike stop, this never calls onStop.
    fun cancel() {
        subscription?.unsubscribe()
    }
}
