/*
 * Sets the Firebase user id from the "user_id" extra of a login broadcast after logging it. A
 * missing extra passes null to setUserId.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.utils.TvLogger

class UserIdReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val newUserId = intent.getStringExtra("user_id")
        TvLogger.logDebugFormatted(this, "onReceive(): new userId ", newUserId)
        FireBase.get()?.setUserId(newUserId)
    }
}
