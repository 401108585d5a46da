/*
 * Implements a Cast session that only reports lifecycle events and never connects to a device.
 * start reports a fixed id, resume reports that the session was not suspended, and end logs the
 * stop flag and reports error code 0. sendToStb just logs the deeplink and shows it in a long
 * toast.
 */
package com.talnemex.smartphone.features.mediaroute

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.cast.framework.Session
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.TvLogger

class StbSession(
    applicationContext: Context, category: String, sessionId: String?
) : Session(applicationContext, category, sessionId) {

    companion object {
        private val sessionIdKey = "stb_session.id"

        fun sendToStb(deeplink: String) {
            TvLogger.logWarningFormatted(StbSession::class.java, "sendToSTB:", deeplink)
            Toast.makeText(
                TvApplication.instance,
                "Sent to STB\n${deeplink}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    init {
        // Resolves the STB name; the result is not used
        TvApplication.instance.getString(StringResourceIds.stb)
    }

    override fun start(bundle: Bundle?) {
        // Passes the key constant rather than the constructor's sessionId, so every started
        // session reports the same id.
        notifySessionStarted(sessionIdKey)
    }

    override fun resume(bundle: Bundle?) {
        notifySessionResumed(false)
    }

    override fun end(stop: Boolean) {
        TvLogger.logWarningFormatted(this, "StbSession, end", stop)
        notifySessionEnded(0)
    }
}
