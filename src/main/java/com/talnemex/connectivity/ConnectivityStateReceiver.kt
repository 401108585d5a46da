/*
 * Reads the current network type from ConnectivityManager and turns system network broadcasts into
 * an Observable of ConnectionStatus. After registerNetworkReceiver, each matching broadcast pushes
 * a placeholder into connectionSubject; observeConnectionState combines it with the foreground
 * flag and reads the status again on each emission, instead of taking it from the intent.
 * Duplicate pairs of status and foreground flag are dropped before the flag is discarded.
 */
package com.talnemex.connectivity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.talnemex.libapplication.BaseApplication
import com.talnemex.utils.Log
import kotlin.Pair
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2
import rx.subjects.BehaviorSubject

object ConnectivityStateReceiver : BroadcastReceiver() {
    /**
     * Fetched from the application context on first use of the object, which needs a
     * BaseApplication instance.
     */
    private val connectivityManager: ConnectivityManager = BaseApplication.requireInstance().applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun getConnectionStatus(): ConnectionStatus {
        val ni = connectivityManager.activeNetworkInfo
        Log.debugTag(TAG, "getConnectionStatus info=$ni")
        val status: ConnectionStatus
        // A null activeNetworkInfo or one that is not connected gives DISCONNECTED; any type other
        // than wifi, mobile or ethernet gives CONNECTED_OTHER.
        status = if (ni == null || !ni.isConnected) {
            ConnectionStatus.DISCONNECTED
        } else {
            when (ni.type) {
                ConnectivityManager.TYPE_WIFI -> ConnectionStatus.CONNECTED_WIFI
                ConnectivityManager.TYPE_MOBILE -> ConnectionStatus.CONNECTED_MOBILE
                ConnectivityManager.TYPE_ETHERNET -> ConnectionStatus.CONNECTED_ETHERNET
                else -> ConnectionStatus.CONNECTED_OTHER
            }
        }
        return status
    }

    fun registerNetworkReceiver(application: Application) {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED)
        // Registered on the application with this singleton; until then connectionSubject holds
        // only its seed value.
        application.registerReceiver(this, filter)
    }

    fun observeConnectionState(): Observable<ConnectionStatus> {
        // Both sources are BehaviorSubjects with values, so this emits once on subscription and
        // then on every broadcast or foreground change.
        return Observable.combineLatest(connectionSubject,
                ForegroundState.observeForeground(),
                ConnectivityStateReceiver.ConnectionStatePairMapper)
                .distinctUntilChanged()
                .map(ConnectivityStateReceiver.StatePairExtractor)
    }

    private object ConnectionStatePairMapper : Func2<Any, Boolean, Pair<ConnectionStatus, Boolean?>> {

        override fun call(`object`: Any?, aBoolean: Boolean?): Pair<ConnectionStatus, Boolean?> {
            return Pair(getConnectionStatus(), aBoolean)
        }
    }

    private object StatePairExtractor : Func1<Pair<ConnectionStatus, Boolean?>, ConnectionStatus> {
        override fun call(connectionStatusBooleanPair: Pair<ConnectionStatus, Boolean?>): ConnectionStatus {
            val status = connectionStatusBooleanPair.first
            val foreground = connectionStatusBooleanPair.second
            Log.debugTag(TAG, "state change state=$status foreground=$foreground")
            return status
        }
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or any other action is ignored.
        when (intent?.getAction()) {
            WifiManager.NETWORK_STATE_CHANGED_ACTION, ConnectivityManager.CONNECTIVITY_ACTION, ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED -> {
                Log.debugTag(TAG, "onReceive network state action")
                connectionSubject.onNext(Any())
            }
        }
    }

    /**
     * Seeded so combineLatest can emit before any broadcast arrives; the value itself is never
     * read.
     */
    private val connectionSubject: BehaviorSubject<Any> = BehaviorSubject.create(Any())

    private const val TAG = "MyConnectionStateReceiver"
}
