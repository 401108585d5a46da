package com.talnemex.player.analytics.v2

import android.content.Intent
import android.graphics.PixelFormat
import android.view.SurfaceView
import com.talnemex.app.AppConstants
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.player.online.OnlinePlayerScreenPresenter
import com.talnemex.test.AppTest
import com.talnemex.v3.items.ContentIdentity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class PlayerAnalyticsTest : AppTest() {
    /** While the movie plays, the app posts player events with the time spent playing to the stream's analytics url. */
    @Test
    fun playingMovieReportsTimeSpent() {
        waitUntil { PlayerConfig.getCurrentPlayerType() == 2 } // the server's player filters, loaded after the start, pick the engine
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/movies/m-long-road/index.m3u8"), MediaInfo(3_600_000, 0))
        val a = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).setAction(AppConstants.PLAYER_PAGE).putExtra("item", ContentIdentity.ofMovie("m-long-road")))
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val controller = (mvp.presenter as OnlinePlayerScreenPresenter).playerController
        waitUntil { controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        // The stream's watch session: the server's events for this playback, one each interval (10 s).
        waitUntil(30_000) {
            val session = controller.stream?.analytics?.watchSessionId
            server.playerEventsOf("m-long-road").any { it.get("watch_session_id").asString == session && it.getAsJsonObject("time_spent").get("playing").asLong > 0 }
        }
    }
}
