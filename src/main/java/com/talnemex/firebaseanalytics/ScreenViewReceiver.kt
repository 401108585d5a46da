/*
 * Reports a screen view named by the fragment of the broadcast's data URI, and ignores intents
 * that lack data or a fragment.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ScreenViewReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val data = intent.data
                ?: return
        val fragment = data.fragment
                ?: return
        FireBase.get()?.trackScreen(fragment)
    }
}
