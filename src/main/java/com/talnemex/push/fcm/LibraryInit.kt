/*
 * Broadcast receiver that, on any intent it receives, installs the FCM token source as the push
 * token provider and then registers push for the application instance.
 */
package com.talnemex.push.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.push.PushManager
import app.push.PushTokenManager
import com.talnemex.libapplication.BaseApplication

class LibraryInit : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushTokenManager.setProvider(FcmTokenSource())
        PushManager.register(BaseApplication.requireInstance())
    }
}
