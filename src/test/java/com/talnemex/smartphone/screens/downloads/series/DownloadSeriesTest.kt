package com.talnemex.smartphone.screens.downloads.series

import android.net.ConnectivityManager
import android.view.View
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.clickText
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.freshDownloads
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isOn
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isStored
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DownloadSeriesTest : MainScreenAppTest() {


    /** A series opened from the home page offers its download; that opens its episodes, and a tap on one downloads it. */
    @Test
    fun seriesDownloadOpensItsEpisodesToDownload() {
        freshDownloads()
        setNetwork(ConnectivityManager.TYPE_WIFI)
        waitUntil { isOn(ConnectivityManager.TYPE_WIFI) }
        DownloadQualityPreference.value = DownloadQuality.LOW
        val activity = startMainScreen()
        val list = pageList(activity)
        waitUntil { (0 until list.adapter!!.itemCount).any { list.scrollToPosition(it); waitUntil { true }; "Kitchen Stories" in pageTexts(activity) } }
        click(activity.findViewById(R.id.page_container), "Kitchen Stories")
        val download = { activity.findViewById<View>(R.id.detailsContainer).findViewById<View>(R.id.downloadAvailable) }
        waitUntil { download()?.isShown == true }
        download().performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val series = launch(DownloadSeriesActivity::class.java, shadowOf(activity).nextStartedActivity)
        waitUntil { "Bread" in shownTexts(series.window.decorView) }
        clickText(series.window.decorView, "Bread")
        // Stored before the test ends: a download left running would fail in a later test (its files deleted), and
        // the failed request would mark that test's app offline.
        waitUntil(60_000) { isStored("e-ks-1-1") }
    }
}
