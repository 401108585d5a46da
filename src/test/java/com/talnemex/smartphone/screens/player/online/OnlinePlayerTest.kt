package com.talnemex.smartphone.screens.player.online

import android.content.Intent
import com.talnemex.app.Page
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class OnlinePlayerTest : AppTest() {
    @Test
    fun playsChannel() {
        val url = server.baseUrl() + "/media/channels/ch-first/index.m3u8"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(-1, 10))
        org.robolectric.shadows.ShadowLog.stream = System.out
        val players = ArrayList<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, sh -> players.add(sh) }
        val a = launch<MainScreenActivity>(Intent(RuntimeEnvironment.getApplication(), MainScreenActivity::class.java).setAction(Page.CHANNEL_DETAILS).putExtra("id", "ch-first"))
        try { waitUntil(8000) { false } } catch (e: Exception) {}
        players.forEach { println("PLAYER " + it.dataSource + " " + it.state + " pos=" + it.currentPositionRaw) }
        println("TEXTS " + shownTexts(a.window.decorView))
    }
}
