/*
 * Checks an offline first start. With the server stopped, the page cache and HTTP caches emptied
 * and no network, launching the app shows the no-internet page, whose Downloads button starts the
 * downloads screen. The After step restarts the server, restores the network and waits until
 * offline mode ends, so later tests start online.
 */
package com.talnemex.smartphone.screens.noInternet

import android.view.View
import com.talnemex.api.ApiClients
import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isOn
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.restoreNetwork
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import com.talnemex.utils.OfflineModeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class NoInternetFragmentTest : AppTest() {

    @After
    fun giveNetworkBack() {
        // This runs even when the test fails, so the next test gets the server and network back.
        server.start()
        restoreNetwork()
        waitUntil { !OfflineModeManager.isOffline() }
    }

    /** A new install started with no network (the server out of reach) opens the no-internet page; its Downloads button opens the downloads. */
    @Test
    fun offlineStartOffersDownloads() {
        server.stop()
        // No pages loaded before, in this process or in the HTTP cache.
        ApiDefinedPagesCache.clearCache()
        // The auth client and the cached client may each have an HTTP cache. evictAll empties it
        // so that no earlier page answer can be served from disk.
        listOf(ApiClients.getAuthClient(), ApiClients.getCachedClient()).forEach { it.cache()?.evictAll() }
        setNetwork(null)
        waitUntil { isOn(null) && OfflineModeManager.isOffline() }
        val activity = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitUntil { activity.findViewById<View>(ViewIds.goToDownloads)?.isShown == true }
        activity.findViewById<View>(ViewIds.goToDownloads).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(DownloadsScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
