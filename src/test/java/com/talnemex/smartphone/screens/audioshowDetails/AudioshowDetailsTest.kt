/*
 * Opens an audio show's details and plays one of its parts. The test waits for the parts list and
 * scrolls so later parts are bound. It climbs from the part's title to its row to reach that row's
 * play button. It then checks the HudController state by reflection: the part's stream URL, type
 * "AOD" and the show's three parts as related items, and finally that playback started.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.libhud.HudContext
import com.talnemex.libhud.HudController
import com.talnemex.libhud.HudPlayerService
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.smartphone.R
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class AudioshowDetailsTest : SignedInTest() {
    /** The show lists its parts; a part's play button plays its stream in the background audio player, with the show's parts as its queue. */
    @Test
    fun listsPartsAndHandsOneToBackgroundPlayer() {
        signIn()
        val a = launch<AudioContentDetailsActivity>(Intent(app, AudioContentDetailsActivity::class.java).putExtra("id", "a-history"))
        val root = a.window.decorView
        waitUntil { "The First Cities" in shownTexts(root) }
        // Rows further down are only created once scrolled into view; the titles checked next
        // depend on it.
        a.findViewById<RecyclerView>(R.id.list).scrollToPosition(3)
        waitUntil { shownTexts(root).containsAll(listOf("The Silk Road", "The Printing Press")) }
        var row = findText(root, "The Silk Road") as View
        // The title's ancestors are walked up to the direct child of the RecyclerView, which is
        // the row, so the play button found is this part's own.
        while (row.parent !is RecyclerView) row = row.parent as View
        val url = server.baseUrl() + "/media/parts/pt-history-2/index.m3u8"
        // The part's stream is registered with ShadowMediaPlayer with a 600_000 ms duration so it
        // can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(600_000, 0))
        waitUntil { PlayerConfig.getCurrentPlayerType() == 2 } // the server's player filters, loaded after the start, pick the engine
        row.findViewById<View>(R.id.playButton).performClick()
        waitUntil { HudController.hasActivePlayer && hudContext()?.streamSource?.uri == url }
        val hud = hudContext()!!
        // The failure message prints the extras and the related ids that were actually found.
        check(hud.extras?.getString("type") == "AOD" && hud.related?.map { it.id } == listOf("pt-history-1", "pt-history-2", "pt-history-3")) { "${hud.extras} ${hud.related?.map { it.id }}" }
        waitUntil { hudService()?.isPlaying == true }
    }

    private fun hudService() = HudController::class.java.getDeclaredField("playerService").apply { isAccessible = true }.get(HudController) as HudPlayerService?

    private fun hudContext() = HudController::class.java.getDeclaredField("currentHudContext").apply { isAccessible = true }.get(HudController) as HudContext?
}
