/*
 * Checks that a programme which has already aired in the TV guide plays its catch-up stream. The
 * test opens the guide and reads the first channel's nested list of events. It scrolls from the
 * event on air to the one just before it and taps that event. It then gets the player controller
 * from the activity's private `playerMvp` field and raises the surface callbacks by hand. Playback
 * counts only once both the controller and the last ShadowMediaPlayer report it running on the
 * programme's URL.
 */
package com.talnemex.smartphone.screens.player.online

import android.graphics.PixelFormat
import android.view.SurfaceView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.app.Page
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.entities.SignedInTest
import com.talnemex.v3.items.EventType
import com.talnemex.v3.viewholders.TimelineEventViewHolder2
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class CatchUpTest : SignedInTest() {
    /** In the TV guide, a tap on First Channel's programme before the one on air plays the stream the server gives for that programme. */
    @Test
    fun pastProgrammeFromGuidePlays() {
        waitUntil { PlayerConfig.getCurrentPlayerType() == 2 }
        val guide = openPage(Page.EPG)
        // A lambda, so each call looks the nested list up again; it yields null until the grid's
        // first row is laid out.
        val events = { guide.findViewById<RecyclerView>(R.id.grid).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.eventsList) }
        // Gives null for a position that is not laid out yet, which lets `waitUntil` poll it.
        fun shown(position: Int) = events()?.findViewHolderForAdapterPosition(position) as TimelineEventViewHolder2?
        waitUntil { events()?.let { shown((it.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())?.item?.eventType == EventType.CURRENT } == true }
        // The event just before the first visible one; when the on-air event sits first at
        // position 5, this is 4.
        val past = (events()!!.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() - 1
        // Scrolling lays out the row, so its view holder exists for `shown`.
        events()!!.scrollToPosition(past)
        waitUntil { shown(past) != null }
        val event = shown(past)!!.item!!
        check(event.eventType == EventType.CATCHUP)
        val url = server.baseUrl() + "/media/program_events/${event.id}/index.m3u8"
        // ShadowMediaPlayer plays only data sources given media info; this one is an hour long and
        // has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(3_600_000, 0))
        val players = ArrayList<ShadowMediaPlayer>()
        // Collects every shadow created, so the last one is the player in use.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        shown(past)!!.itemView.performClick()

        // The guide's screen opens the programme in its player.
        val controller = ((MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(guide) as MvpLifecycle<*, *>).presenter as OnlinePlayerScreenPresenter).playerController
        // The stream must be set before the surface callbacks run.
        waitUntil { controller.stream != null }
        val h = shadowOf(guide.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        // Robolectric creates no real surface, so the test calls each holder callback itself at
        // 640×360.
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        waitUntil { controller.playbackInfo?.paused == false && players.last().state == ShadowMediaPlayer.State.STARTED }
        // Checks that the last player created got the catch-up URL.
        check(players.last().dataSource == DataSource.toDataSource(url))
    }
}
