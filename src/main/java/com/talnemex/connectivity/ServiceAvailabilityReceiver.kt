/*
 * Tracks service availability as a Boolean stream that starts true. It registers itself with
 * TvBroadcastManager when the object is initialized; a SERVICE_UNAVAILABLE_ACTION broadcast while
 * available sets false, then sets true again once ConnectionManager.waitUntilOnline completes.
 */
package com.talnemex.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeCompletableBy
import com.talnemex.utils.TvBroadcastManager
import rx.Observable
import rx.subjects.BehaviorSubject

object ServiceAvailabilityReceiver : BroadcastReceiver() {
    private const val SERVICE_UNAVAILABLE_ACTION = "SERVICE_UNAVAILABLE_ACTION"

    fun observeServiceAvailable(): Observable<Boolean> {
        return serviceAvailableSubject
                .distinctUntilChanged()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.getAction()) {
            // Only acts while the value is true, so more broadcasts during a pending wait start no
            // second wait.
            SERVICE_UNAVAILABLE_ACTION -> if (serviceAvailableSubject.value == true) {
                serviceAvailableSubject.onNext(false)

                // If ConnectionManager has already subscribed, the false above has set its status
                // to DISCONNECTED, so this waits for a later status change.
                ConnectionManager.waitUntilOnline()
                        .subscribeCompletableBy {
                            serviceAvailableSubject.onNext(true)
                        }
            }
        }
    }

    private val serviceAvailableSubject: BehaviorSubject<Boolean> = BehaviorSubject.create(true)

    init {
        val intentFilter = IntentFilter(SERVICE_UNAVAILABLE_ACTION)
        // Runs on first access to the object; broadcasts sent earlier are not received.
        TvBroadcastManager.getInstance().registerReceiver(this, intentFilter)
    }
}
