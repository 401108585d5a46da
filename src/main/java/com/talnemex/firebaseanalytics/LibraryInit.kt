/*
 * On receiving its broadcast, registers the analytics receivers with the app's broadcast manager,
 * each only when its boolean resource flag is on. Each receiver listens for its own action. Action
 * broadcasts and timing broadcasts both go to EventReceiver logic, each through its own instance.
 */
package com.talnemex.firebaseanalytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.libapplication.BaseApplication
import com.talnemex.utils.TvBroadcastManager

class LibraryInit : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val res = BaseApplication.requireInstance().resources
        val broadCastManager = TvBroadcastManager.getInstance()

        if (res.getBoolean(R.bool.firebase_tracker_showView)) {
            val filter = IntentFilter("if_analytics_view")
            // Screen-view intents match only when their data URI uses this scheme, and
            // ScreenViewReceiver reads the screen name from that URI's fragment.
            filter.addDataScheme("SCHEME_viewname")
            broadCastManager.registerReceiver(ScreenViewReceiver(), filter)
        }

        if (res.getBoolean(R.bool.firebase_tracker_events)) {
            val filter = IntentFilter("if_analytics_event")
            broadCastManager.registerReceiver(AnalyticEventLogger(), filter)
        }
        if (res.getBoolean(R.bool.firebase_tracker_actions)) {
            val filter = IntentFilter("if_analytics_action")
            broadCastManager.registerReceiver(EventReceiver(), filter)
        }
        if (res.getBoolean(R.bool.firebase_tracker_timings)) {
            val filter = IntentFilter("if_analytics_timings")
            broadCastManager.registerReceiver(EventReceiver(), filter)
        }
        if (res.getBoolean(R.bool.firebase_tracker_login)) {
            val filter = IntentFilter("if_analytics_login")
            // Login broadcasts carry the user id that UserIdReceiver sets on the tracker.
            broadCastManager.registerReceiver(UserIdReceiver(), filter)
        }
        if (res.getBoolean(R.bool.firebase_tracker_ecommerce)) {
            val filter = IntentFilter("if_analytics_ecommerce_v4")
            broadCastManager.registerReceiver(PurchaseReceiver(), filter)
        }
    }
}
