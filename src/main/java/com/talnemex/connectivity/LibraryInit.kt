package com.talnemex.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.libapplication.BaseApplication

/**
 * Registers the connectivity state receiver when this broadcast is received.
 */
class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Registers on the application, not on the broadcast context, so the receiver outlives
        // this call.
        ConnectivityStateReceiver.registerNetworkReceiver(BaseApplication.requireInstance())
    }
}
