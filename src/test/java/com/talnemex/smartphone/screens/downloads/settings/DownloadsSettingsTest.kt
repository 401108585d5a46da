/*
 * Checks the downloads settings screen. Choosing a quality in its dialog stores it in the quality
 * preference and changes the shown label. Clicking the Wi-Fi switch clears the Wi-Fi-only
 * preference and changes that label.
 */
package com.talnemex.smartphone.screens.downloads.settings

import androidx.appcompat.widget.SwitchCompat
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.clickText
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.freshDownloads
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.latestDialog
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.WifiOnlyPreference
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class DownloadsSettingsTest : AppTest() {

    @Test
    fun choosesQualityAndNetwork() {
        freshDownloads()
        val root = launch<DownloadsSettingsActivity>().window.decorView
        waitUntil { "High quality (HD)" in shownTexts(root) && "Download over Wi-Fi only" in shownTexts(root) }
        clickText(root, "High quality (HD)")
        // The quality row opens a dialog, and its options sit in the dialog's own window rather
        // than under the screen's root.
        waitUntil { latestDialog() != null }
        clickText(latestDialog()!!.window!!.decorView, "Full HD quality")
        waitUntil { "Full HD quality" in shownTexts(root) }
        assertEquals(DownloadQuality.FULL_HD, DownloadQualityPreference.value)
        // The click flips the switch away from the Wi-Fi-only state that the label shows, so the
        // label must then read any network.
        root.findViewById<SwitchCompat>(R.id.wifiOnlySwitch).performClick()
        waitUntil { "Download over any network" in shownTexts(root) }
        assertFalse(WifiOnlyPreference.value)
    }
}
