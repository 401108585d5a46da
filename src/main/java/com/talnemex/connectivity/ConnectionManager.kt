/*
 * Holds the app-wide ConnectionStatus and publishes its changes. On first access init combines
 * system network events with service-availability signals; each emission is switchMapped either to
 * the status itself or to an HTTP check through ConnectionChecker, and results that still match
 * the live system status, or are DISCONNECTED, go to publishStatus. publishStatus is the only
 * writer of status and emits on statusSubject only on a change; a service-unavailable signal skips
 * the check and publishes DISCONNECTED directly. Callers read status, observe changes, or wait for
 * connectivity with waitUntilOnline.
 */
package com.talnemex.connectivity

import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.utils.Log
import rx.Completable
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.subjects.PublishSubject

object ConnectionManager {
    private const val TAG = "MyConnectionManager"

    @JvmStatic
    var status: ConnectionStatus = ConnectionStatus.DISCONNECTED
        private set

    /**
     * A PublishSubject keeps no value, so observeConnection prepends the current status itself.
     */
    private val statusSubject: PublishSubject<ConnectionStatus> = PublishSubject.create()

    @JvmStatic
    val isDisconnected: Boolean
        get() = status == ConnectionStatus.DISCONNECTED

    @JvmStatic
    fun observeConnection(): Observable<ConnectionStatus> {
        // startWith reads status when this is called; distinctUntilChanged drops a following
        // emission equal to it.
        return statusSubject.startWith(status).distinctUntilChanged()
    }

    init {
        // The first status comes straight from the system, with no HTTP check.
        status = ConnectivityStateReceiver.getConnectionStatus()

        Log.debugTag(TAG, "Initialized with $status")
        // observeServiceAvailability is seeded with startWith so combineLatest can emit at once;
        // switchMap drops an unfinished check when a newer state arrives.
        Observable.combineLatest(ConnectivityStateReceiver.observeConnectionState(),
                observeServiceAvailability(),
                ConnectionManager.StateLogCombiner)
                .switchMap(ConnectionManager.ConnectivityCheckMapper)
                .filter(ConnectionManager.ConnectedStatusPredicate)
                .subscribeObservableBy { status ->
                    Log.debugTag(TAG, "set status $status")
                    publishStatus(status)
                }
    }

    /**
     * The second value is only a trigger: each service-availability emission re-emits the latest
     * network status so it is evaluated again.
     */
    private object StateLogCombiner : Func2<ConnectionStatus, Any, ConnectionStatus> {

        override fun call(status: ConnectionStatus, any: Any): ConnectionStatus {
            logState(status, any)
            return status
        }

        private fun logState(status: ConnectionStatus, any: Any): ConnectionStatus {
            Log.debugTag(TAG, "state emitted $status")
            return status
        }
    }

    private object ConnectivityCheckMapper : Func1<ConnectionStatus, Observable<out ConnectionStatus>> {

        override fun call(status: ConnectionStatus): Observable<out ConnectionStatus> {
            Log.debugTag(TAG, "calling checkConnectivityIfNeeded")
            return checkConnectivityIfNeeded(status)
        }
    }

    private object ConnectedStatusPredicate : Func1<ConnectionStatus, Boolean> {

        override fun call(status: ConnectionStatus): Boolean {
            // Example: a check result CONNECTED_WIFI that arrives after the system switched to
            // mobile is dropped; DISCONNECTED, which also comes from failed checks, always passes.
            return ConnectivityStateReceiver.getConnectionStatus() == status || status == ConnectionStatus.DISCONNECTED
        }
    }

    @JvmStatic
    fun waitUntilOnline(): Completable {
        Log.debugTag(TAG, "waitUntilOnline() called")
        // Completes on the first status the filter passes; errors are logged and still reach the
        // Completable.
        return observeConnection()
                .filter(ConnectionManager.StatusChangeFilter)
                .first()
                .doOnError(ConnectionManager.ErrorLogger)
                .toCompletable()
    }

    private object StatusChangeFilter : Func1<ConnectionStatus, Boolean> {

        override fun call(status: ConnectionStatus): Boolean {
            // If status is connected, the startWith value passes and the wait ends at once; if
            // DISCONNECTED, that value is held back, and a later emission passes because
            // publishStatus has already stored the new, different status.
            return ConnectionManager.status != ConnectionStatus.DISCONNECTED || status != ConnectionManager.status
        }
    }

    private object ErrorLogger : Action1<Throwable> {

        override fun call(throwable: Throwable) {
            Log.errorTag(TAG, throwable)
        }
    }

    /**
     * Repeated values are ignored, so subscribers see changes only.
     */
    private fun publishStatus(status: ConnectionStatus) {
        Log.debugTag(TAG, "status $status")
        if (status != this.status) {
            this.status = status
            statusSubject.onNext(status)
        }
    }

    private fun checkConnectivityIfNeeded(connectionState: ConnectionStatus): Observable<ConnectionStatus> {
        val checkRequired = checkConnectivityRequired(connectionState)

        if (checkRequired) {
            Log.debugTag(TAG, "connectivityCheck(): required, connectionState= $connectionState")
        } else {
            Log.debugTag(TAG, "connectivityCheck(): not required, set status, connectionState= $connectionState")
        }

        return if (checkRequired) {
            observeConnectivityCheck(connectionState)
        } else {
            Observable.just(connectionState)
        }
    }

    private fun observeConnectivityCheck(connectionState: ConnectionStatus): Observable<ConnectionStatus> {
        return ConnectionChecker.observeConnectivityCheck(connectionState)
    }

    private fun checkConnectivityRequired(connectionState: ConnectionStatus): Boolean {
        // Example: stored DISCONNECTED and reported CONNECTED_WIFI starts a check; a reported
        // DISCONNECTED, or a value equal to the stored one, passes through unchecked.
        return connectionState !== status && connectionState !== ConnectionStatus.DISCONNECTED
    }

    private fun observeServiceAvailability(): Observable<Any> {
        // Only false values (service unavailable) pass the filter; each one publishes DISCONNECTED
        // and is then turned into a plain trigger, so true values never reach combineLatest.
        return ServiceAvailabilityReceiver.observeServiceAvailable()
                .filter(ConnectionManager.InvertBoolean)
                .doOnNext(ConnectionManager.NetworkFailureHandler)
                .map(ConnectionManager.AnyObjectMapper)
                .startWith(Any())
    }

    private object InvertBoolean : Func1<Boolean, Boolean> {

        override fun call(aBoolean: Boolean?): Boolean {
            return !aBoolean!!
        }
    }

    private object NetworkFailureHandler : Action1<Boolean> {

        override fun call(aBoolean: Boolean?) {
            Log.debugTag(TAG, "network failure, set DISCONNECTED")
            publishStatus(ConnectionStatus.DISCONNECTED)
        }
    }

    private object AnyObjectMapper : Func1<Boolean, Any> {

        override fun call(aBoolean: Boolean?): Any {
            return Any()
        }
    }
}
