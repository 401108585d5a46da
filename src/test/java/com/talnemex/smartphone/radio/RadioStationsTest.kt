/*
 * Opens the radio page as a signed-in user and clicks a station. The station's stream URL is
 * registered with ShadowMediaPlayer beforehand so the shadow can prepare it. The test then waits
 * until HudController has an active player, is set to that URL and is playing.
 */
package com.talnemex.smartphone.radio

import com.talnemex.app.Page
import com.talnemex.libhud.HudContext
import com.talnemex.libhud.HudController
import com.talnemex.libhud.HudPlayerService
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class RadioStationsTest : SignedInTest() {
    /** A click on a station row plays the station's stream in the background audio player. */
    @Test
    fun clickedStationPlaysInBackgroundPlayer() {
        signIn()
        val url = server.baseUrl() + "/media/radio_stations/r-jazz-wave/stream.mp3"
        // ShadowMediaPlayer only accepts sources it was told about; this one gets a duration of
        // 3_600_000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(3_600_000, 0))
        val a = openPage(Page.RADIO)
        waitUntil { "Jazz Wave" in shownTexts(a.window.decorView) }
        waitUntil { PlayerConfig.getCurrentPlayerType() == 2 } // the server's player filters, loaded after the start, pick the engine
        clickText(a.window.decorView, "Jazz Wave")
        // All three must hold at once: a player exists, its context has the station's URL, and the
        // service reports playback.
        waitUntil { HudController.hasActivePlayer && hudContext()?.streamSource?.uri == url && hudService()?.isPlaying == true }
    }

    /**
     * playerService and currentHudContext are private fields of HudController, read by reflection.
     */
    private fun hudService() = HudController::class.java.getDeclaredField("playerService").apply { isAccessible = true }.get(HudController) as HudPlayerService?

    private fun hudContext() = HudController::class.java.getDeclaredField("currentHudContext").apply { isAccessible = true }.get(HudController) as HudContext?
}
