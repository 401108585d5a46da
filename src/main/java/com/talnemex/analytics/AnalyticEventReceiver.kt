/*
 * Unpacks a parcelable AnalyticEvent from the broadcast's "event" extra and passes it to the
 * subclass's handleEvent. Broadcasts missing a context, intent or event are dropped.
 */
package com.talnemex.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

abstract class AnalyticEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null || intent == null) return
        intent.getParcelableExtra<AnalyticEvent>("event")?.let {
            handleEvent(context, it)
        }
    }

    abstract fun handleEvent(context: Context, event: AnalyticEvent)
}
