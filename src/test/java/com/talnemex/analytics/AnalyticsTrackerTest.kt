/*
 * Checks that opening the About screen sends exactly one analytics view event named About over the
 * app's broadcast manager.
 */
package com.talnemex.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.talnemex.libcommonutils.Analytics
import com.talnemex.smartphone.screens.about.AboutScreenActivity
import com.talnemex.test.AppTest
import com.talnemex.utils.TvBroadcastManager
import org.junit.Test

class AnalyticsTrackerTest : AppTest() {

    @Test
    fun openedScreenReachesTheTrackersWithItsName() {
        // Analytics outlives one test in this JVM; a new process starts with no last view.
        Analytics::class.java.getDeclaredField("lastViewName").apply { isAccessible = true }.set(Analytics, null)
        val views = mutableListOf<String?>()
        // The receiver matches the if_analytics_view action with data scheme SCHEME_viewname and
        // records the URI fragment, which carries the screen name.
        TvBroadcastManager.getInstance().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { views += intent.data?.fragment }
        }, IntentFilter("if_analytics_view").apply { addDataScheme("SCHEME_viewname") })
        launch<AboutScreenActivity>()
        // Comparing with a one-item list also keeps failing if a second view name arrives before
        // the check passes.
        waitUntil { views == listOf("About") }
    }
}
