/*
 * Firebase messaging service that passes each message's data payload to PushManager as a Bundle of
 * string extras. When Firebase reports a new token, it asks PushTokenManager to refresh.
 */
package com.talnemex.push.fcm

import android.os.Bundle
import app.push.PushManager
import app.push.PushTokenManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MessagingService : FirebaseMessagingService() {

    /**
     * A null map yields an empty Bundle.
     */
    private fun Map<String, String>?.toBundle() = Bundle().apply {
        this@toBundle?.entries?.forEach { putString(it.key, it.value) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        PushManager.handleMessage(this, message.data.toBundle())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token itself is not passed on; only a refresh is requested.
        PushTokenManager.refreshToken()
    }
}
