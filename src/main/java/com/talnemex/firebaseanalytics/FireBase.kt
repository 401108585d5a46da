/*
 * Holds one lazily created Firebase analytics tracker for the whole app, which the receivers in
 * this package reach through get(). The tracker wraps FirebaseAnalytics for screen names, events,
 * the user id and user properties.
 */
package com.talnemex.firebaseanalytics

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.talnemex.libapplication.BaseApplication
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker

class FireBase {
    companion object {
        private val trackerLazy = lazy { createTracker() }

        fun get() = trackerLazy.value

        /**
         * Any failure while building the tracker is logged and kept as null, so get() keeps
         * returning null and callers must use ?.
         */
        private fun createTracker() = try {
            Tracker(BaseApplication.requireInstance())
        } catch (e: Throwable) {
            TvLogger.logErrorThrowable(this, e)
            null
        }
    }

    class Tracker(ctx: Application) {
        val analytics = FirebaseAnalytics.getInstance(ctx)

        fun trackScreen(name: String) {
            // Reports the screen against the activity that the tracker currently sees in front.
            analytics.setCurrentScreen(CurrentActivityTracker.getCurrentActivity(), name, null)
        }

        fun logEvent(category: String, b: Bundle) {
            analytics.logEvent(category, b)
        }

        fun setUserId(s: String?) {
            analytics.setUserId(s)
        }

        fun setUserProperty(name: String, value: String) {
            analytics.setUserProperty(name, value)
        }
    }
}
