/*
 * Initializes GlideHelper with the application context on any received broadcast.
 */
package com.talnemex.glide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class LibraryInit : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GlideHelper.init(context.applicationContext)
    }
}
