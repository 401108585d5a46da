/*
 * Forwards each analytic event to Firebase under its tag, with its attribute pairs packed into a
 * Bundle.
 */
package com.talnemex.firebaseanalytics

import android.content.Context
import androidx.core.os.bundleOf as toBundle
import com.talnemex.analytics.AnalyticEvent
import com.talnemex.analytics.AnalyticEventReceiver

class AnalyticEventLogger : AnalyticEventReceiver() {
    override fun handleEvent(context: Context, event: AnalyticEvent) {
        val bundle = toBundle(*event.attributes.toList().toTypedArray())
        // Nothing is logged when the Firebase tracker is unavailable.
        FireBase.get()?.logEvent(event.tag, bundle)
    }

}
