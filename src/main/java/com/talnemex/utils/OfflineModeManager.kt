/*
 * Keeps an offline flag in step with connectivity and the foreground state, and publishes its
 * changes. A subscription started on first access sets the flag and forwards each value to a
 * subject. observeOfflineState prepends the current value for new subscribers, and waitForOnline
 * suspends on that stream.
 */
package com.talnemex.utils

import android.content.Intent
import android.os.AsyncTask
import com.talnemex.api.ApiClients
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.connectivity.ForegroundState
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.kotlin.extensions.rx.toFlow
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take
import rx.Observable
import rx.subjects.PublishSubject

object OfflineModeManager {

    /**
     * Taken from the connection status at first access, before the debounced stream has emitted
     * anything.
     */
    private var isOffline = ConnectionManager.status == ConnectionStatus.DISCONNECTED
    private val offlineStateSubject: PublishSubject<Boolean> = PublishSubject.create()

    init {
        observeConnectionState().subscribeObservableBy {
            Log.debugTag("MyConnOfflineModeManager", "setStatus $it")
            setOffline(it)
            offlineStateSubject.onNext(it)
        }
    }

    @JvmStatic
    fun setOffline(value: Boolean) {
        isOffline = value
    }

    @JvmStatic
    fun isOffline() = isOffline

    @JvmStatic
    fun onOfflineDetected() {
        if (!(FtuInteractor.isFtuNeeded)) {
            Log.debugTag("MyConnOfflineModeManager", "onOfflineDetected() called, connection lost")
            val intent = Intent("SERVICE_UNAVAILABLE_ACTION")
            TvBroadcastManager.getInstance().sendBroadcast(intent)
        }
    }

    /**
     * New subscribers receive the current flag at once, then only later changes.
     */
    fun observeOfflineState(): Observable<Boolean> = offlineStateSubject.startWith(isOffline)

    /**
     * Returns as soon as a false value arrives, immediately if already online.
     */
    suspend fun waitForOnline() {
        observeOfflineState().toFlow().buffer(1).filter { !it }.take(1).collect()
    }

    /**
     * Maps status to true when disconnected. Each foreground emission re-sends the latest value.
     * Debouncing means only a value unchanged for three seconds passes, and values are dropped
     * while in the background.
     */
    private fun observeConnectionState() = Observable.combineLatest(
        ConnectionManager.observeConnection()
            .startWith(ConnectionManager.status)
            .distinctUntilChanged()
            .map { it == ConnectionStatus.DISCONNECTED }
            .doOnNext {
                Log.debugTag("MyConnOfflineModeManager", "before debounce offline $it")
                if (!it)
                    // Pooled connections are evicted on a background thread each time the
                    // connection is reported back up.
                    AsyncTask.execute {
                        ApiClients.evictConnections()
                    }
            }
            .distinctUntilChanged(),
        ForegroundState.observeForeground()
    ) { a, _ -> a }
        .debounce(3000, TimeUnit.MILLISECONDS)
        .filter { ForegroundState.isInForeground }

}
