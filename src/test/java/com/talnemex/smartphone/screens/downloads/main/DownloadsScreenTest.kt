/*
 * Downloads two episodes of one series over Wi-Fi at LOW quality and then works through the
 * downloads screens. The series row opens DownloadedEpisodesScreenActivity. The episodes show
 * size, quality and time left, and deleting one removes its row, its folder and its file while the
 * other stays. menuAction runs toolbar items by title, as a tap would.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.clickText
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.freshDownloads
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isOn
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.isStored
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.row
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.storageDirs
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.storedFile
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodesScreenActivity
import com.talnemex.smartphone.screens.downloads.series.DownloadSeriesActivity
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DownloadsScreenTest : AppTest() {


    private fun menuAction(root: View, title: String) {
        // The toolbar is found by the id from ViewIds.
        val menu = root.findViewById<Toolbar>(ViewIds.toolbarNoAppActionBar).menu
        (0 until menu.size()).map { menu.getItem(it) }.first { it.isVisible && it.title == title }.let { (it as MenuItemImpl).invoke() }
    }

    @Test
    fun listsDownloadsAndDeletesSelected() {
        freshDownloads()
        setNetwork(ConnectivityManager.TYPE_WIFI)
        // Waiting here means the app sees Wi-Fi before the downloads start.
        waitUntil { isOn(ConnectivityManager.TYPE_WIFI) }
        DownloadQualityPreference.value = DownloadQuality.LOW
        val series = launch<DownloadSeriesActivity>(Intent(app, DownloadSeriesActivity::class.java).putExtra("id", "s-kitchen-stories")).window.decorView
        waitUntil { "Bread" in shownTexts(series) }
        clickText(series, "Bread")
        clickText(series, "Soup")
        waitUntil(60_000) { isStored("e-ks-1-1") && isStored("e-ks-1-2") }
        assertTrue(storedFile("e-ks-1-1")!!.length() > 0 && storedFile("e-ks-1-2")!!.length() > 0)

        val list = launch<DownloadsScreenActivity>()
        waitUntil { "Kitchen Stories" in shownTexts(list.window.decorView) }
        clickText(list.window.decorView, "Kitchen Stories")
        // The click on the series row must have started the episodes screen; the intent is taken
        // from the queue and launched next.
        val next = shadowOf(list).nextStartedActivity
        assertEquals(DownloadedEpisodesScreenActivity::class.java.name, next.component?.className)

        val episodes = launch<DownloadedEpisodesScreenActivity>(next).window.decorView
        waitUntil { "Soup" in shownTexts(episodes) }
        // Each episode shows its size, quality (the 640×360 variant picked for Low) and time left.
        assertEquals(2, shownTexts(episodes).count { " MB · Low · " in it })
        // The row records the width of the variant that was downloaded.
        assertEquals(640L, row("e-ks-1-1")!!["video_width"])
        // The first Delete comes before any episode is chosen; after Bread is clicked, the second
        // Delete removes only Bread.
        menuAction(episodes, "Delete")
        clickText(episodes, "Bread")
        menuAction(episodes, "Delete")
        // The row and the episode's folders on every storage must all be gone.
        waitUntil { row("e-ks-1-1") == null && storageDirs("e-ks-1-1").isEmpty() }
        waitUntil { "Bread" !in shownTexts(episodes) }
        assertTrue("Soup" in shownTexts(episodes))
        // The episode that was not chosen keeps its file.
        assertNotNull(storedFile("e-ks-1-2"))
        assertNull(storedFile("e-ks-1-1"))
    }
}
