/*
 * Turns broadcast intents carrying category, label, value and action extras into Firebase events
 * named by the category.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf as toBundle

class EventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val category = intent.getStringExtra("cat")
        val label = intent.getStringExtra("labl")
        // An "application_id" category also stores its label as a user property before the event
        // is logged.
        if (category == "application_id" && label != null) {
            FireBase.get()?.setUserProperty("analytic_application_id", label)
        }
        // Without a category nothing is logged, and a missing value extra is sent as 0.
        if (category != null) {
            val value = intent.getLongExtra("val", 0L)
            val action = intent.getStringExtra("act")
            FireBase.get()?.logEvent(category, toBundle(
                    "label" to label,
                    "value" to value,
                    "action" to action))
        }
    }
}
