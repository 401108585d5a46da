/*
 * Follows a signed-in user from a movie's details to the trailer player, and checks that a device
 * media player starts on the trailer stream the test server serves. Robolectric's shadow media
 * player is given media info for that stream's URL. A create listener collects every player made,
 * so the test can wait for one whose data source is that URL in the STARTED state.
 */
package com.talnemex.smartphone.screens.extravideo

import android.graphics.PixelFormat
import android.view.SurfaceView
import android.view.View
import com.talnemex.app.Page
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.smartphone.R
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class ExtraVideoTest : SignedInTest() {
    /** The trailer on a movie's details opens the extra video screen, which plays the trailer's stream the server gave. */
    @Test
    fun movieTrailerPlays() {
        signIn()
        waitUntil { PlayerConfig.getCurrentPlayerType() == 2 } // the server's player filters, loaded after the start, pick the engine
        val url = DataSource.toDataSource(server.baseUrl() + "/media/trailers/t-long-road/index.m3u8")
        // The shadow player holds no media info for a data source nobody registered. Here 120_000
        // is the duration in milliseconds and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(url, MediaInfo(120_000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        val details = openPage(Page.MOVIE_DETAILS, mapOf("id" to "m-long-road"))
        waitUntil { details.findViewById<View>(R.id.trailerLayout)?.isShown == true }
        details.findViewById<View>(R.id.trailerLayout).performClick()
        waitUntil { shadowOf(details).peekNextStartedActivity() != null }
        val intent = shadowOf(details).nextStartedActivity
        // Makes sure the click started the extra video screen with the trailer action before
        // launching it, and reports the intent if not.
        check(intent.component?.className == ExtraVideoActivity::class.java.name && intent.action == Page.TRAILER) { intent }
        val a = launch(ExtraVideoActivity::class.java, intent)
        // The presenter is reached through MvpActivity's getPresenter, made accessible by
        // reflection. Waiting for its stream shows that the screen has something to play.
        val presenter = MvpActivity::class.java.getDeclaredMethod("getPresenter").apply { isAccessible = true }.invoke(a) as ExtraVideoPresenter
        waitUntil { presenter.controllerControls.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(R.id.surface)).fakeSurfaceHolder
        // Each callback registered on the fake holder is told that the surface was created and
        // sized 640x360, as a real surface reports once laid out, so code waiting on the surface
        // can go on.
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        waitUntil { players.any { it.dataSource == url && it.state == ShadowMediaPlayer.State.STARTED } }
    }
}
