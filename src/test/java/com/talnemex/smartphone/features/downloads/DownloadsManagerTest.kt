/*
 * Tests the download rules on one series screen: Wi-Fi-only holds a download on mobile data until
 * Wi-Fi comes back, a paid, unbought episode keeps an error state, and an expired download offers
 * Renew instead of Play offline. Each test switches the network through DownloadsTestSupport and
 * waits for ConnectionManager to agree. It then reads the Downloads table and storage directly.
 */
package com.talnemex.smartphone.features.downloads

import android.content.Intent
import android.net.ConnectivityManager
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.clickText
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.freshDownloads
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isOn
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isStored
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.latestDialog
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.row
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.storedFile
import com.talnemex.smartphone.features.downloads.db.DownloadsDatabase
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.WifiOnlyPreference
import com.talnemex.smartphone.screens.downloads.series.DownloadSeriesActivity
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The rules downloads follow: the Wi-Fi-only setting, the storage time of a download, a refused download keeping its error. */
class DownloadsManagerTest : AppTest() {


    /**
     * The table and the quality setting outlive a test, so each test starts with no downloads and
     * with LOW quality.
     */
    @Before
    fun phone() {
        freshDownloads()
        DownloadQualityPreference.value = DownloadQuality.LOW
    }

    private fun network(type: Int) {
        setNetwork(type)
        // Waiting for isOn means the app has taken in the new network before the test acts on it.
        waitUntil { isOn(type) }
    }

    /**
     * The series screen is only returned once the episode "Bread" is shown, so callers can click
     * it at once.
     */
    private fun seriesScreen() = launch<DownloadSeriesActivity>(
        Intent(app, DownloadSeriesActivity::class.java).putExtra("id", "s-kitchen-stories")
    ).window.decorView.also { root -> waitUntil { "Bread" in shownTexts(root) } }

    @Test
    fun wifiOnlyHoldsDownloadOnMobile() {
        WifiOnlyPreference.value = true
        network(ConnectivityManager.TYPE_MOBILE)
        clickText(seriesScreen(), "Bread")
        // The user is told the download waits for Wi-Fi, and it does.
        waitUntil { latestDialog() != null && row("e-ks-1-1") != null }
        assertTrue(shownTexts(latestDialog()!!.window!!.decorView).any { "Wi-Fi" in it })
        // A negative check: the 3 s wait fails if no file appears, runCatching swallows that
        // failure, and the assertion below confirms that nothing was stored.
        runCatching { waitUntil(3_000) { storedFile("e-ks-1-1") != null } }
        assertNull(storedFile("e-ks-1-1"))
        // The held download still has a row, with state 1.
        assertEquals(1L, row("e-ks-1-1")!!["state"])
        network(ConnectivityManager.TYPE_WIFI)
        // Once on Wi-Fi the held download must finish; the download itself gets a 60 s limit.
        waitUntil(60_000) { isStored("e-ks-1-1") }
    }

    @Test
    fun refusedDownloadKeepsItsError() {
        network(ConnectivityManager.TYPE_WIFI)
        val root = launch<DownloadSeriesActivity>(
            Intent(app, DownloadSeriesActivity::class.java).putExtra("id", "s-northern-station")
        ).window.decorView
        waitUntil { "Arrival" in shownTexts(root) }
        clickText(root, "Arrival")
        // The series is paid and not bought: the stream is refused.
        waitUntil { latestDialog()?.let { "Content unavailable" in shownTexts(it.window!!.decorView) } == true }
        // This gives the refusal a second to be written before the row is read.
        runCatching { waitUntil(1_000) { false } }
        assertEquals(-7L, row("e-ns-1-1")!!["state"])
    }

    @Test
    fun expiredDownloadIsRenewed() {
        network(ConnectivityManager.TYPE_WIFI)
        val root = seriesScreen()
        clickText(root, "Bread")
        waitUntil(60_000) { isStored("e-ks-1-1") }
        // Its storage time runs out.
        DownloadsDatabase.use {
            // The stored download's expiry is set a second in the past, in the table itself.
            execSQL("UPDATE Downloads SET expiresAt = ? WHERE item_id = ?", arrayOf(System.currentTimeMillis() - 1000, "e-ks-1-1"))
        }
        // Without this signal the screen would keep showing the download as it was before its
        // expiry changed.
        DownloadRefreshBus.refresh()
        clickText(root, "Bread")
        waitUntil { latestDialog()?.let { "Renew" in shownTexts(it.window!!.decorView) } == true }
        assertTrue("Play offline" !in shownTexts(latestDialog()!!.window!!.decorView))
        clickText(latestDialog()!!.window!!.decorView, "Renew")
        waitUntil { (row("e-ks-1-1")!!["expiresAt"] as Long) > System.currentTimeMillis() }
        // A missing or null renew_failed counts as 0.
        assertEquals(0L, row("e-ks-1-1")!!["renew_failed"] ?: 0L)
    }
}
