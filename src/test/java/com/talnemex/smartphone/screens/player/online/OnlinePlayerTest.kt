package com.talnemex.smartphone.screens.player.online

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.app.AppConstants
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.smartphone.R
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.clickText
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.latestDialog
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.smartphone.features.player.PlayerTutorialShownPref
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.widgets.MinimizableLayout
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.util.DataSource

class OnlinePlayerTest : AppTest() {
    /** The free movie opened in the player plays once the system creates the video surface after the stream is set; a press on forward moves it on by rewind steps. */
    @Test
    fun playsFreeMovie() {
        val (a, controller) = play(MOVIE, "$MOVIE_MEDIA/index.m3u8")
        val forward = a.findViewById<View>(ViewIds.forward)
        val before = position(controller)
        val t = SystemClock.uptimeMillis()
        forward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        waitUntil { position(controller) >= before + REWIND_STEP_MS }
        forward.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        check((position(controller) - before) % REWIND_STEP_MS < 1000) { "${position(controller)} $before" }
    }

    /**
     * A channel plays the stream the server gave; the play/pause button pauses and resumes it. A press on rewind moves it
     * back within the live window the server's playlist holds, and the live mark brings it back to live.
     */
    @Test
    fun channelPlaysPausesAndRewinds() {
        val (a, controller) = play()
        val playPause = a.findViewById<View>(ViewIds.playPauseStop)
        playPause.performClick()
        waitUntil { controller.playbackInfo?.paused == true && players.last().state == ShadowMediaPlayer.State.PAUSED }
        playPause.performClick()
        waitUntil { controller.playbackInfo?.paused == false && players.last().state == ShadowMediaPlayer.State.STARTED }

        val live = a.findViewById<View>(ViewIds.liveIndicator)
        check(!live.isEnabled && timeshift(controller).maxOffset == 30 * 60_000) { timeshift(controller) }
        val backward = a.findViewById<View>(ViewIds.backward)
        val played = players.last().currentPositionRaw
        val t = SystemClock.uptimeMillis()
        backward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        waitUntil { timeshift(controller).offset >= 3 * REWIND_STEP_MS }
        backward.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        waitUntil { live.isEnabled && players.last().currentPositionRaw < played - 2 * REWIND_STEP_MS && players.last().state == ShadowMediaPlayer.State.STARTED }

        live.performClick()
        waitUntil { !live.isEnabled && timeshift(controller).offset < 1000 && players.last().currentPositionRaw > played }
    }

    /**
     * A playing movie's Settings -> Quality lists the variants of the server's stream; picking one plays it (the Quality
     * setting names it as the one playing), and the next player starts with it.
     */
    @Test
    fun qualityListedSwitchedAndKept() {
        // A user past the player's first-start tutorial, which holds the controls until its "Got it".
        PlayerTutorialShownPref.value = true
        listOf("index", "360", "720", "1080").forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${server.baseUrl()}$MOVIE_MEDIA/$it.m3u8"), MediaInfo(3_600_000, 0)) }
        val (a, controller) = play(MOVIE, "$MOVIE_MEDIA/index.m3u8")
        val options = openSettings(a)
        check(inUse(options, "Quality") == "Auto")
        clickText(options, "Quality")
        waitUntil { latestDialog()?.findViewById<View>(R.id.autoButton) != null }
        val qualities = latestDialog()!!.findViewById<RecyclerView>(R.id.optionsList)
        waitUntil { shownTexts(qualities).toSet() == setOf("1080p", "720p", "360p") }
        clickText(qualities, "720p")
        waitUntil { players.last().dataSource == DataSource.toDataSource("${server.baseUrl()}$MOVIE_MEDIA/720.m3u8") && players.last().state == ShadowMediaPlayer.State.STARTED }
        val after = openSettings(a)
        waitUntil { inUse(after, "Quality") == "720p" }

        a.finish()
        val (b, next) = play(MOVIE, "$MOVIE_MEDIA/720.m3u8")
        check(next !== controller && inUse(openSettings(b), "Quality") == "720p")
    }

    /**
     * The movie's stream has two audio languages and subtitles: its Settings list Language and Subtitles; French picked
     * is the engine's audio track (the Language setting names it), and English subtitles picked show their cue over the picture;
     * English audio picked again keeps them.
     */
    @Test
    fun languageAndSubtitlesChosen() {
        PlayerTutorialShownPref.value = true
        val (a, controller) = play(MOVIE, "$MOVIE_MEDIA/index.m3u8")
        val options = openSettings(a)
        check(inUse(options, "Language") == "English" && inUse(options, "Subtitles") == "Off")
        clickText(options, "Language")
        val list = { latestDialog()?.findViewById<RecyclerView>(R.id.optionsList) }
        waitUntil { list()?.let { shownTexts(it).toSet() == setOf("English", "French") } == true }
        clickText(list()!!, "French")
        val after = openSettings(a)
        waitUntil { inUse(after, "Language") == "French" }
        check(controller.player.getPlayer()!!.getPlayerTrackInfo().single { it.isAudioTrack && it.isPlayback }.language == "fr")
        clickText(after, "Subtitles")
        waitUntil { list()?.let { shownTexts(it).toSet() == setOf("Off", "English") } == true }
        clickText(list()!!, "English")
        val cue = a.findViewById<TextView>(ViewIds.timedText)
        waitUntil(20_000) { cue.isShown && cue.text.toString() == "Dad always said the road was the best part." }
        // An audio change picks the subtitles named as the chosen audio track: English keeps the English ones on.
        clickText(openSettings(a), "Language")
        waitUntil { list()?.let { shownTexts(it).toSet() == setOf("English", "French") } == true }
        clickText(list()!!, "English")
        val last = openSettings(a)
        waitUntil { inUse(last, "Language") == "English" && inUse(last, "Subtitles") == "English" }
    }

    /** The toolbar's zoom switches the scale type; the next player starts with it. The fullscreen button turns the portrait player to landscape. */
    @Test
    fun scaleTypeKeptForNextStart() {
        val (a, controller) = play()
        val toolbar = a.findViewById<Toolbar>(ViewIds.playerToolbar)
        val zoom = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title == "Zoom" }
        (toolbar.menu as MenuBuilder).performItemAction(zoom, 0)
        waitUntil { controller.playbackInfo?.scaleType == PlayerScaleType.CENTER_CROP }
        a.findViewById<View>(ViewIds.fullscreenIcon).performClick()
        check(a.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) { a.requestedOrientation }
        a.finish()
        val (_, next) = play()
        check(next !== controller && next.playbackInfo?.scaleType == PlayerScaleType.CENTER_CROP)
    }

    /** Back minimizes the playing channel to the mini player; a sideways fling on it closes it and stops playback. */
    @Test
    fun backMinimizesAndFlingCloses() {
        val (a, controller) = play()
        val mini = a.findViewById<MinimizableLayout>(ViewIds.playerContainer)
        a.onBackPressed()
        waitUntil { mini.isMinimized() && !mini.isAnimating() && mini.isShown }
        // A sideways fling across the small window, given to the screen as the touch screen gives it.
        val r = Rect().also { mini.getGlobalVisibleRect(it) }
        check(r.width() < mini.width && r.height() < mini.height)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            a.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, r.left + r.width() * (0.2f + i * 0.2f), r.exactCenterY(), 0))
        }
        waitUntil { mini.isClosed() && !mini.isShown && controller.playbackInfo == null && players.last().state != ShadowMediaPlayer.State.STARTED }
    }

    /**
     * The toolbar's Settings opens the options sheet of the playing channel; its sleep timer lists the timers to pick,
     * and one picked after the user left the app and came back runs.
     */
    @Test
    fun settingsOpensItsSheet() {
        val (a, _) = play()
        launched.first { it.get() === a }.pause().stop().restart().resume()
        // The player starts again, as at the first start.
        val settled = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > settled && players.last().state == ShadowMediaPlayer.State.STARTED }
        val toolbar = a.findViewById<Toolbar>(ViewIds.playerToolbar)
        val settings = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title == "Settings" }
        (toolbar.menu as MenuBuilder).performItemAction(settings, 0)
        val sheet = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView }
        waitUntil { sheet()?.let { "Sleep timer" in shownTexts(it) } == true }
        val options = sheet()!!.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.optionsList)
        (0 until options.childCount).map { options.getChildAt(it) }.first { "Sleep timer" in shownTexts(it) }.performClick()
        waitUntil { sheet()?.let { "Off" in shownTexts(it) } == true }
        sheet()!!.findViewById<RecyclerView>(ViewIds.optionsList).getChildAt(1).performClick()
        waitUntil { inUse(openSettings(a), "Sleep timer") != null }
    }

    /**
     * The first playback shows the player's tutorial until its Got it; the next player starts without it, and a tap on
     * the picture shows and hides the controls.
     */
    @Test
    fun tutorialEndsWithGotIt() {
        val (a, _) = play()
        val tutorial = a.findViewById<View>(ViewIds.tutorialContainer)
        waitUntil { shownTexts(tutorial).containsAll(listOf(app.getString(R.string.player_tutorial), "Got it")) }
        a.findViewById<View>(ViewIds.getItButton).performClick()
        waitUntil { !tutorial.isShown }
        a.finish()
        val (b, _) = play()
        val controls = b.findViewById<View>(ViewIds.overlayContainer)
        check(!b.findViewById<View>(ViewIds.tutorialContainer).isShown)
        // The controls shown at the start hide by themselves while it plays.
        waitUntil(30_000) { !controls.isShown }
        tapPicture(b)
        waitUntil { controls.isShown }
        tapPicture(b)
        waitUntil { !controls.isShown }
    }

    /** A tap on the player's picture, as the touch screen gives it. */
    private fun tapPicture(a: MainScreenActivity) {
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { a.findViewById<View>(ViewIds.touchHandlingOverlay).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, it, 100f, 100f, 0)) }
    }

    /** Opens the player's Settings from its toolbar: the sheet's list of options. */
    private fun openSettings(a: MainScreenActivity): RecyclerView {
        val toolbar = a.findViewById<Toolbar>(ViewIds.playerToolbar)
        val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }.first { it.title == "Settings" }
        (toolbar.menu as MenuBuilder).performItemAction(item, 0)
        waitUntil { latestDialog()?.findViewById<RecyclerView>(R.id.optionsList)?.let { shownTexts(it).contains("Quality") } == true }
        return latestDialog()!!.findViewById(R.id.optionsList)
    }

    /** What the Settings option [title] names as the one in use. */
    private fun inUse(options: RecyclerView, title: String): String? = (0 until options.childCount).map { options.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.title).text.toString() == title }
        .findViewById<TextView>(R.id.subtitle).takeIf { it.isShown }?.text?.toString()

    /** The device players created, the latest last. */
    private val players = ArrayList<ShadowMediaPlayer>()

    /** Opens [item] (the channel) on the main screen and waits until its stream, the one the server gave at [path], plays. */
    private fun play(item: ContentIdentity = ContentIdentity.ofChannel("ch-first"), path: String = "/media/channels/ch-first/index.m3u8"): Pair<MainScreenActivity, PlayerController> {
        waitUntil { PlayerConfig.getCurrentPlayerType() == 2 } // the server's player filters, loaded after the start, pick the engine
        val url = server.baseUrl() + path
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), MediaInfo(3_600_000, 0))
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        // As the router opens content to play: the player page with the item.
        val a = launch<MainScreenActivity>(Intent(app, MainScreenActivity::class.java).setAction(AppConstants.PLAYER_PAGE).putExtra("item", item))
        val controller = controllerOf(a)
        waitUntil { controller.stream != null }
        val h = shadowOf(a.findViewById<SurfaceView>(ViewIds.surface)).fakeSurfaceHolder
        h.callbacks.forEach { it.surfaceCreated(h); it.surfaceChanged(h, PixelFormat.RGBA_8888, 640, 360) }
        // The screen may load the stream once more as the content's state settles: the player that plays after that.
        val settled = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > settled && controller.playbackInfo?.paused == false && players.last().state == ShadowMediaPlayer.State.STARTED }
        check(players.last().dataSource == DataSource.toDataSource(url))
        return a to controller
    }

    /** PlayerController's rewind step. */
    private val REWIND_STEP_MS = 10_000

    private fun position(controller: PlayerController) = (controller.playbackInfo?.progress as? Progress.Vod)?.positionMs ?: -1

    private fun timeshift(controller: PlayerController) = controller.playbackInfo?.progress as Progress.Timeshift

    private val MOVIE = ContentIdentity.ofMovie("m-long-road")
    private val MOVIE_MEDIA = "/media/movies/m-long-road"

    private fun controllerOf(a: MainScreenActivity): PlayerController {
        val mvp = MainScreenActivity::class.java.getDeclaredField("playerMvp").apply { isAccessible = true }.get(a) as MvpLifecycle<*, *>
        return (mvp.presenter as OnlinePlayerScreenPresenter).playerController
    }
}
