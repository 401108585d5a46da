/*
 * Checks real internet reachability by requesting a URL built from two string resources, and turns
 * the outcome into an Observable of ConnectionStatus. observeConnectivityCheck defers the blocking
 * request until subscription, runs it on the IO scheduler, applies the retry extension, and maps
 * any error left over to DISCONNECTED. buildResultObservable compares the status the check was
 * started for with the live status from ConnectivityStateReceiver, so a result for an outdated
 * network state completes empty. One OkHttp client is created lazily and copied per call with its
 * own connect timeout.
 */
package com.talnemex.connectivity

import app.net.cache.HttpClients
import com.talnemex.kotlin.extensions.rx.retryDelayedOrWhenCondition
import com.talnemex.libapplication.BaseApplication
import com.talnemex.utils.Log
import com.talnemex.utils.lifecycle.ForegroundNotifier
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import rx.Observable
import rx.functions.Func0
import rx.functions.Func1
import rx.schedulers.Schedulers

object ConnectionChecker {
    /**
     * Host and path are joined with no separator, once, when the object is first used, so
     * BaseApplication must already have an instance.
     */
    private val checkUrl: String = BaseApplication.requireInstance().resources.let {
        "${it.getString(R.string.connectivity_check_url_host)}${it.getString(R.string.connectivity_check_url_path)}"
    }

    /**
     * Read from the system on each access, so comparisons use the live state rather than a cached
     * value.
     */
    private val currentStatus: ConnectionStatus
        get() = ConnectivityStateReceiver.getConnectionStatus()

    /**
     * Blocks the calling thread; only an IOException counts as failure, so any response, whatever
     * its status code, counts as reachable.
     */
    private fun checkConnectivity(connectionState: ConnectionStatus): Observable<ConnectionStatus> {
        Log.debugTag(TAG, "ConnCheck: Start connectivity check for status $connectionState");
        var error: IOException? = null
        try {
            // The response is closed without reading the body, which frees its connection.
            performHttpCheck(10000).close()
        } catch (e: IOException) {
            e.printStackTrace()
            error = e
        }

        return buildResultObservable(connectionState, error)
    }

    /**
     * Example: a check for CONNECTED_WIFI finishes after the device moved to mobile, so it
     * completes empty whatever the error; with an unchanged status an IOException becomes an error
     * for the retry step, and success emits CONNECTED_WIFI.
     */
    private fun buildResultObservable(connectionState: ConnectionStatus, error: IOException?): Observable<ConnectionStatus> {
        val result: Observable<ConnectionStatus>
        if (currentStatus == connectionState) {
            if (error != null) {
                Log.debugTag(TAG, "ConnCheck: return error observable")
                result = Observable.error(error)
            } else {
                Log.debugTag(TAG, "ConnCheck: return status observable $connectionState")
                result = Observable.just(connectionState)
            }
        } else {
            Log.debugTag(TAG, "ConnCheck: status changed since, return null observable")
            result = Observable.empty()
        }
        return result
    }

    private val isInBackground: Boolean
        get() = ForegroundNotifier.getInstance().isInBackground

    @Throws(IOException::class)
    private fun performHttpCheck(timeout: Long): Response {
        val request = Request.Builder()
                .url(checkUrl)
                .tag(CONNECTIVITY_REQUEST_TAG)
                .build()

        return httpClient
                .newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .execute()

    }

    fun observeConnectivityCheck(connectionState: ConnectionStatus): Observable<ConnectionStatus> {
        // Defer makes each subscription, including each resubscription by the retry step, run a
        // fresh check; the retry predicate is true only while the app is not in the background.
        return Observable.defer(ConnectionChecker.StatusCheckSupplier(connectionState))
                .retryDelayedOrWhenCondition(3, 3000) { !isInBackground }
                .onErrorReturn(ConnectionChecker.DisconnectedErrorMapper)
                .subscribeOn(Schedulers.io())
    }

    private class StatusCheckSupplier(private val status: ConnectionStatus) : Func0<Observable<ConnectionStatus>> {

        override fun call(): Observable<ConnectionStatus> {
            // Bounds each attempt's Observable to 10 seconds.
            return checkConnectivity(status).timeout(10000L, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Every failure, a timeout included, becomes DISCONNECTED, so subscribers get a status instead
     * of an error.
     */
    private object DisconnectedErrorMapper : Func1<Throwable, ConnectionStatus> {

        override fun call(throwable: Throwable): ConnectionStatus {
            return ConnectionStatus.DISCONNECTED
        }
    }

    private val httpClientLazy: OkHttpClient by lazy {
        HttpClients.createClient()
    }

    private val httpClient: OkHttpClient
        get() = httpClientLazy

    private const val CONNECTIVITY_REQUEST_TAG = "connectivity_request_tag"
    private const val TAG = "MyConnectionChecker"
}
