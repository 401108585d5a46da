package com.talnemex.smartphone.screens.noInternet

import android.content.Intent
import android.view.View
import com.talnemex.app.Page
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
        restoreNetwork()
        waitUntil { !OfflineModeManager.isOffline() }
    }

    @Test
    fun offersDownloadsWhileOffline() {
        setNetwork(null)
        waitUntil { isOn(null) && OfflineModeManager.isOffline() }
        val activity = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).setAction(Page.NO_INTERNET_STUB).putExtra("force_start", true))
        waitUntil { activity.findViewById<View>(ViewIds.goToDownloads)?.isShown == true }
        activity.findViewById<View>(ViewIds.goToDownloads).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(DownloadsScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
