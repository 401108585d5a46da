package com.talnemex.smartphone.screens.player.online

import android.content.Intent
import android.graphics.PixelFormat
import android.view.SurfaceView
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import com.talnemex.v3.items.ContentIdentity
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class OnlinePlayerTest : AppTest() {
    /** The free movie opened in the player plays once the system creates the video surface after the stream is set. */
    @Test
    fun playsFreeMovie() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/media/movies/m-long-road/index.m3u8"), MediaInfo(100_000, 0))
        val a = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).putExtra("item", ContentIdentity.ofMovie("m-long-road")))
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        val controller = (mvp.presenter as OnlinePlayerScreenPresenter).playerController
        waitUntil { controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        waitUntil { controller.player.getPlayer()?.isPlaying == true }
    }
}
