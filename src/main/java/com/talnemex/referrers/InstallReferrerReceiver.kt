package com.talnemex.referrers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Gets install referrer from Google Play store, and saves it to the shared prefs.
 */
class InstallReferrerReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val referrer = intent.getStringExtra("referrer")
        // A broadcast without a referrer extra leaves any saved value unchanged.
        referrer?.let {
            ReferrerStore.saveReferrer(it, context)
        }
    }
}
