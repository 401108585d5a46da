/*
 * Downloads an episode over Wi-Fi at low quality, turns the network off, and plays the stored file
 * from the series download screen. The shadow media player gets the stored file's path as a known
 * data source, and a create listener collects the players, so the test can wait for one playing
 * that file. The After step restores the network and waits until the app is online again.
 */
package com.talnemex.smartphone.screens.player.offline

import android.content.Intent
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.view.SurfaceView
import android.view.View
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.clickText
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.freshDownloads
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isOn
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isStored
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.latestDialog
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.restoreNetwork
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.storedFile
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.screens.downloads.series.DownloadSeriesActivity
import com.talnemex.test.AppTest
import com.talnemex.utils.OfflineModeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class OfflinePlayerTest : AppTest() {

    @After
    fun giveNetworkBack() {
        restoreNetwork()
        waitUntil { !OfflineModeManager.isOffline() }
    }

    @Test
    fun playsDownloadWithNetworkOff() {
        freshDownloads()
        setNetwork(ConnectivityManager.TYPE_WIFI)
        waitUntil { isOn(ConnectivityManager.TYPE_WIFI) }
        DownloadQualityPreference.value = DownloadQuality.LOW
        val series = launch<DownloadSeriesActivity>(Intent(app, DownloadSeriesActivity::class.java).putExtra("id", "s-kitchen-stories"))
        val root = series.window.decorView
        waitUntil { "Bread" in shownTexts(root) }
        clickText(root, "Bread")
        // Allows up to 60 seconds for the download to be stored, since the file must exist before
        // the network goes off.
        waitUntil(60_000) { isStored("e-ks-1-1") }
        setNetwork(null)
        waitUntil { isOn(null) }

        // The device player knows the stored file.
        val file = DataSource.toDataSource(storedFile("e-ks-1-1")!!.absolutePath)
        ShadowMediaPlayer.addMediaInfo(file, ShadowMediaPlayer.MediaInfo(1_500_000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // A second tap on the now stored episode opens a dialog that offers Play offline.
        clickText(root, "Bread")
        waitUntil { latestDialog()?.let { "Play offline" in shownTexts(it.window!!.decorView) } == true }
        clickText(latestDialog()!!.window!!.decorView, "Play offline")
        val next = shadowOf(series).nextStartedActivity
        assertEquals(OfflinePlayerScreenActivity::class.java.name, next.component?.className)

        val player = launch<OfflinePlayerScreenActivity>(next)
        val holder = shadowOf(player.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        // Iterating a copy of the callbacks keeps the loop working if a callback changes the
        // holder's list. Each callback is then told the surface exists at 640x360.
        holder.callbacks.toList().forEach { it.surfaceCreated(holder); it.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 360) }
        val play = player.findViewById<View>(ViewIds.blockingOverlayButton)
        waitUntil(20_000) {
            // Each pass either finds a started player on the stored file, or clicks the play
            // overlay button if it shows and yields false to keep waiting, since && false drops
            // the click's result.
            players.any { it.dataSource == file && it.state == ShadowMediaPlayer.State.STARTED } || (play.isShown && play.performClick() && false)
        }
    }
}
