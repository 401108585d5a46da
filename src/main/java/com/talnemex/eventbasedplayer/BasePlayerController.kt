/*
 * Drives one media player through loading, preparing, playing, pausing, seeking and release, and
 * reports each change through the abstract ValueListener notifiers that a subclass supplies.
 * setSource builds a Content request and starts loading. The prepare step is posted to the main
 * thread and runs only once a surface is set. It either takes the DVB path or creates a player
 * with createMediaPlayer. Player callbacks return through playerListener and drive the status,
 * track, size and buffering notifications. Seeks run one at a time: a target requested during a
 * seek is stored and issued when the seek completes. On release, the position is saved with its
 * source id so that a later setSource for the same id can resume there.
 */
package com.talnemex.eventbasedplayer

import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Build
import app.player.events2.EmptyPlayerListener
import app.player.events2.PlayerListener
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.libmediaplayercommon.base.player.PlayerController2 as DvbManager
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.libmediaplayercommon.base.player.SurfaceViewAdapter
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import com.talnemex.utils.Log
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import kotlin.math.absoluteValue

/**
 * This class defines the logic of the player's behaviors.
 */
abstract class BasePlayerController(
    private val createMediaPlayer: () -> ProxyMediaPlayer,
    private val reloadStreamAndPlay: () -> Unit,
    private val reloadStreamAndUpdateUrl: () -> Unit,
    private val doWhenCompleted: () -> Unit
) {

    /**
     * Null while no player is attached. releasePlayerInternal clears it, and preparePlayer sets it
     * only as its last step.
     */
    private var player: ProxyMediaPlayer? = null
    /**
     * Cleared by notifyStatus. A posted prepare compares against this field, so it does nothing
     * once the request has been replaced or cleared.
     */
    private var request: Content? = null
    private var surface: SurfaceAdapter? = null
    /**
     * True while tryAcquireDvb has claimed DVB instead of preparing a player. releaseDvbIfHeld
     * hands it back through onStart.
     */
    private var dvbHeld: Boolean = false
    /**
     * Set by seek and cleared by onSeekComplete, but only once no queued target remains.
     */
    private var seeking: Boolean = false
    /**
     * Holds only the newest target requested during a seek, because each later call overwrites the
     * earlier one.
     */
    private var pendingSeekPosition: Int? = null
    /**
     * getPosition reports this target until playback resumes, so the shown position does not jump
     * back while a seek runs or while paused after one.
     */
    private var lastSeekPosition: Int? = null
    private var playWhenSeeked: Boolean = false
    /**
     * Captured on release together with savedUrl, so that setSource resumes only when the source
     * id matches. Both are cleared when playback completes.
     */
    private var savedPosition: Int? = null
    private var savedUrl: String? = null

    /**
     * Kept locally so that startLoading can skip a duplicate load and onSeekComplete can tell
     * whether playback is paused.
     */
    private var status: PlaybackStatus = PlaybackStatus.IDLE

    protected abstract val preparedNotifier: ValueListener<Unit>
    protected abstract val qosNotifier: ValueListener<PlayerQOS>
    protected abstract val seekCompleteNotifier: ValueListener<Unit>
    protected abstract val bandwidthNotifier: ValueListener<Int>
    protected abstract val statusNotifier: ValueListener<PlaybackStatus>
    protected abstract val sizeNotifier: ValueListener<Size>
    protected abstract val messageNotifier: ValueListener<String?>
    protected abstract val tracksNotifier: ValueListener<List<PlayerTrackInfo>>
    protected abstract val videoSizeNotifier: ValueListener<Size>
    protected abstract val bitrateNotifier: ValueListener<Int>
    protected abstract val bufferingNotifier: ValueListener<Int>
    protected abstract val requestNotifier: ValueListener<Content>
    protected abstract val audioStateNotifier: ValueListener<Boolean>
    protected abstract val dvbNotifier: ValueListener<Boolean>

    /**
     * Forwards each QOS update, then reports its buffer length as the buffering value.
     */
    private val qosListener = object : PlayerQOS.OnQosUpdateListener {
        override fun onQosUpdate(qos: PlayerQOS) {
            qosNotifier.accept(qos)
            bufferingNotifier.accept(qos.bufferMillis)
        }
    }

    private fun onPlaybackCompleted() {
        resetToStatus(PlaybackStatus.IDLE)
        savedPosition = null
        savedUrl = null
        doWhenCompleted()
    }

    /**
     * Code -3401 asks the owner to reload and play without tearing anything down. Any other code
     * releases the player and DVB and reports ERROR.
     */
    private fun onError(what: Int, extra: Int) {
        TvLogger.logDebug(this, "onError $what $extra")
        if (what == -3401) {
            reloadStreamAndPlay()
        } else {
            resetToStatus(PlaybackStatus.ERROR)
        }
    }

    /**
     * Only the five listed codes are acted on; every other code is just logged. For example, -1105
     * with extra 0 reports audio present, and a negative extra reports no audio.
     */
    private fun onInfo(what: Int, extra: Int) {
        TvLogger.logDebug(this, "onInfo $what $extra")
        when (what) {
            -1400 -> reloadStreamAndUpdateUrl()
            -1202 -> {
                setStatus(PlaybackStatus.PLAYING)
            }
            -1107 -> {
                bufferingNotifier.accept(extra)
            }
            -1105 -> {
                audioStateNotifier.accept(extra >= 0)
            }
            -1101 -> {
                bitrateNotifier.accept(extra)
            }
        }
    }

    /**
     * With autoplay, playback resumes and the seek position is dropped, so that getPosition reads
     * the player again. Otherwise PAUSED is reported. The preferred audio and subtitle languages
     * are then applied and the tracks are published.
     */
    private fun onPrepared() {
        preparedNotifier.accept(Unit)
        val request = request
        if (request != null && request.autoplay) {
            lastSeekPosition = null
            player?.resumeAsync()
        } else {
            setStatus(PlaybackStatus.PAUSED)
        }
        player?.onCustomEvent(
            PlayerPreferences.getAudioTrackLanguage(),
            PlayerPreferences.getTtTrackLanguage()
        )
        notifyTracks()
    }

    /**
     * The request is cleared first, so a prepare still posted by startLoading finds a mismatch and
     * does nothing.
     */
    private fun notifyStatus(newStatus: PlaybackStatus) {
        request = null
        setStatus(newStatus)
        if (DvbManager.getInstance().isEnabled) {
            surface?.recreateSurface(CurrentActivityTracker.getCurrentActivity())
        }
    }

    /**
     * If a target was queued, it is issued now and seeking stays true. Otherwise seeking ends and
     * either a deferred play runs, or, unless paused, lastSeekPosition is dropped. While paused,
     * the seek target keeps being reported.
     */
    private fun onSeekComplete() {
        val player = player ?: return
        pendingSeekPosition?.let {
            seekTo(player, it)
        } ?: run {
            seeking = false
            if (playWhenSeeked) {
                resumePlayback()
            } else {
                if (status != PlaybackStatus.PAUSED) {
                    lastSeekPosition = null
                }
                seekCompleteNotifier.accept(Unit)
            }
        }
    }

    private fun setStatus(newStatus: PlaybackStatus) {
        status = newStatus
        statusNotifier.accept(newStatus)
    }

    private fun notifyTracks() {
        tracksNotifier.accept(player?.getPlayerTrackInfo()?.toList() ?: emptyList())
    }

    private fun notifyVideoSize(width: Int, height: Int) {
        videoSizeNotifier.accept(Size(width, height))
    }

    /**
     * The order matters: releasing the player first saves the position while request is still set,
     * and only then does notifyStatus clear it.
     */
    private fun resetToStatus(newStatus: PlaybackStatus) {
        releasePlayerInternal(true)
        releaseDvbIfHeld()
        notifyStatus(newStatus)
    }

    /**
     * Releases DVB player used in MediaPlayer
     */
    private fun releaseDvbIfHeld() {
        if (dvbHeld) {
            DvbManager.getInstance().onStart()
            setDvbHeld(false)
        }
    }

    /**
     * With release false, the instance is left alive for the caller, as releasePlayer needs. A
     * position is saved only when a request exists and the position is 0 or more. After that, all
     * derived state is reset: empty tracks, buffering 0, no audio, no message and a size of 0x0.
     */
    private fun releasePlayerInternal(release: Boolean) {
        val player = player ?: return
        TvLogger.logDebug(this, "releasePlayerInternal: releasing player")

        val position = player.getCurrentPosition()
        val request = request
        if (request != null && position >= 0) {
            savedPosition = position
            savedUrl = request.source.sourceId
        } else {
            savedPosition = null
            savedUrl = null
        }
        if (release) {
            PlayerConfig.releasePlayerInstance(player)
        }
        pendingSeekPosition = null
        playWhenSeeked = false
        detachListeners()
        this.player = null
        notifyTracks()
        bufferingNotifier.accept(0)
        seeking = false
        audioStateNotifier.accept(false)
        messageNotifier.accept(null)
        notifyVideoSize(0, 0)
    }

    /**
     * Returns false only when no seek is running and there is no player, so that play() reloads
     * the request. While a seek runs, the resume is deferred until onSeekComplete.
     */
    private fun resumePlayback(): Boolean {
        if (seeking) {
            playWhenSeeked = true
            return true
        }
        lastSeekPosition = null
        val player = this.player ?: return false
        player.resumeAsync()
        setStatus(PlaybackStatus.PLAYING)
        return true
    }

    /**
     * lastSeekPosition is set before the player seeks, so getPosition reports the target at once.
     */
    private fun seekTo(player: ProxyMediaPlayer, position: Int) {
        lastSeekPosition = position
        player.seekTo(position)
        pendingSeekPosition = null
    }

    private fun setDvbHeld(held: Boolean) {
        dvbHeld = held
        dvbNotifier.accept(held)
    }

    private val dvbListener = object : DvbManager.Listener {}

    /**
     * Returns true when the DVB path is taken: the listener is added, the DVB position is reported
     * as progress and dvbHeld is set, and then no media player is prepared. Otherwise, if DVB is
     * enabled, onStop is called. A SurfaceViewAdapter gets format 258 below Lollipop and RGBA_8888
     * on Lollipop or on N and later. API levels 22 and 23 keep their format.
     */
    private fun tryAcquireDvb(request: Content, surface: SurfaceAdapter): Boolean {
        if (DvbManager.getInstance().isEnabled) {
            request.dvbPosition?.let {
                DvbManager.getInstance().apply {
                    addListener(dvbListener)
                    if (!isAvailable && isBusy(it)) {
                        if (surface is SurfaceViewAdapter) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                surface.surfaceHolder.setFormat(258)
                            } else if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) ||
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            ) {
                                surface.surfaceHolder.setFormat(PixelFormat.RGBA_8888)
                            }
                        }
                        setDvbHeld(true)
                        onProgress(it)
                        return true
                    }
                }
            }
            DvbManager.getInstance().onStop()
        }
        return false
    }

    /**
     * Loading is skipped when status is already LOADING with a player. Otherwise LOADING is
     * published before the previous player and DVB are released.
     */
    private fun startLoading(request: Content) {
        if (status == PlaybackStatus.LOADING && player != null) return

        setStatus(PlaybackStatus.LOADING)
        releasePlayerInternal(true)
        releaseDvbIfHeld()

        // Runs later on the main thread and reads the surface at that time. If no surface is set
        // by then, nothing is prepared until setSurface loads again; a second post prepares nothing.
        MainThreadUtils.postToMainThread {
            surface?.takeIf { player == null && request === this@BasePlayerController.request }?.let {
                if (!tryAcquireDvb(request, it)) {
                    preparePlayer(request, it)
                }
            }
        }
    }

    /**
     * A new, unprepared player gets the request's listeners and data source, and then
     * prepareAsync; onPrepared continues from there. An already prepared player either triggers
     * doWhenCompleted if it has finished, or gets its subtitles reattached and is resumed.
     */
    private fun preparePlayer(request: Content, surface: SurfaceAdapter) {
        val player = createMediaPlayer().apply {
            setScreenOnWhilePlaying(true)
        }
        surface.attachTo(player)
        TvLogger.logDebugFormatted(this, "player prepared=", player.isPrepared, ", status = ", status)
        player.setOnTimedTextListener(object : IMediaPlayer.OnTimedTextListener {
            override fun onTimedText(player: IMediaPlayer?, text: String?) {
                messageNotifier.accept(text)
            }
        })
        player.addStateListener(playerListener)
        if (!player.isPrepared) {
            request.eventsListeners.forEach {
                player.addStateListener(it)
            }
            PlayerConfig.attachPlayerLogger(player)
            player.setAudioStreamType(AudioManager.STREAM_MUSIC)
            player.setDataSourceInfo(request.source)
            try {
                player.prepareAsync()
                // Uses the same bandwidth value and limit from the preferences that setBandwidth
                // stores.
                player.setVideoSize(PlayerPreferences.getBandwidthValue(), PlayerPreferences.getBandwidthLimit())
            } catch (e: Throwable) {
                Log.error("startPlayerPlayback $e")
            }
        } else {
            if (player.isCompleted) {
                doWhenCompleted()
            } else {
                try {
                    player.setSubtitleSource()
                } catch (e: Throwable) {
                    Log.error("startPlayerPlayback $e")
                    PlayerConfig.releasePlayerInstance(player)
                    // The failed instance is released and preparation retries with a new player
                    // from createMediaPlayer. This repeats for as long as setSubtitleSource keeps
                    // throwing.
                    return preparePlayer(request, surface)
                }
                if (!player.isPlaying) {
                    player.resumeAsync()
                }
                setStatus(PlaybackStatus.PLAYING)
                val tracks = player.getPlayerTrackInfo()
                tracksNotifier.accept(tracks?.toList() ?: emptyList())
                // The first video track that is playing and not automatic supplies the initial
                // bitrate.
                tracks?.firstOrNull { it.isVideoTrack && it.isPlayback && !it.isAuto }?.let {
                    bitrateNotifier.accept(it.bitrate)
                }
            }
        }
        player.onQosUpdate(qosListener)
        // Assigned only now, after every listener is attached, including in the completed case.
        this.player = player
    }

    /**
     * Bridges player callbacks to the controller. detachListeners removes it.
     */
    private val playerListener = object : EmptyPlayerListener() {
        override fun onPrepared() {
            this@BasePlayerController.onPrepared()
        }

        override fun onError(what: Int, extra: Int) {
            this@BasePlayerController.onError(what, extra)
        }

        override fun onSeekComplete() {
            this@BasePlayerController.onSeekComplete()
        }

        // Reports IDLE and clears the request, without releasing DVB.
        override fun onReleased() {
            super.onReleased()
            this@BasePlayerController.notifyStatus(PlaybackStatus.IDLE)
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            this@BasePlayerController.notifyVideoSize(width, height)
        }

        override fun onPlaybackCompleted() {
            this@BasePlayerController.onPlaybackCompleted()
        }

        override fun onInfo(what: Int, extra: Int) {
            this@BasePlayerController.onInfo(what, extra)
        }
    }

    /**
     * Order of precedence: the queued seek target, then the last issued target, then the player's
     * position, and -1 when there is no player.
     */
    protected fun getPosition(): Int {
        return pendingSeekPosition ?: lastSeekPosition ?: player?.getCurrentPosition() ?: -1
    }

    fun getPlayer(): ProxyMediaPlayer? = player

    /**
     * The sign of the duration selects the stream kind. Zero or no player gives null, -1 gives
     * live, any other negative gives timeshift using absolute values, and a positive duration
     * gives VOD. Example: a duration of -7200000 at position -600000 gives Timeshift(600000,
     * 7200000, bufferedMs).
     */
    protected fun createProgress(position: Int, bufferedMs: Int): Progress? {
        val duration = player?.duration ?: 0
        return when {
            duration == 0 -> null
            duration == -1 -> Progress.Live(bufferedMs)
            duration < 0 -> Progress.Timeshift(position.absoluteValue, duration.absoluteValue, bufferedMs)
            else -> Progress.Vod(position, duration, bufferedMs)
        }
    }

    /**
     * Example: a player prepared at 30000 on the same source id with resumeSameUrl set gives
     * source.position = 30000. Without a player, a matching savedUrl supplies savedPosition
     * instead.
     */
    fun setSource(
        source: MediaSource,
        dvbPosition: Int?,
        autoplay: Boolean,
        resumeSameUrl: Boolean,
        eventsListeners: List<PlayerListener>
    ) {
        // A position is applied only when resuming is requested and the source id matches the
        // current one (live position) or the one saved.
        val currentPosition = player?.takeIf { it.isPrepared }?.getCurrentPosition()
            ?.takeIf { it >= 0 && request?.source?.sourceId == source.sourceId }
        (currentPosition ?: savedPosition?.takeIf { savedUrl == source.sourceId })
            ?.takeIf { resumeSameUrl }
            ?.let { source.position = it }

        Content(
            source = source,
            dvbPosition = dvbPosition,
            autoplay = autoplay,
            eventsListeners = eventsListeners
        ).also {
            // startLoading runs before request is replaced, so releasing the old player saves the
            // position against the old source id. The posted prepare then sees the new request.
            startLoading(it)
            request = it
            requestNotifier.accept(it)
        }
    }

    /**
     * While the current player reports type 10 it is left alone. Otherwise the pending request is
     * loaded again onto the new surface.
     */
    fun setSurface(surface: SurfaceAdapter) {
        this.surface = surface
        if (player?.getPlayerType() != 10) {
            request?.let { startLoading(it) }
        }
    }

    /**
     * As in setSurface, a player of type 10 is kept. Any other player is released and a size of
     * 0x0 is reported.
     */
    fun clearSurface() {
        this.surface = null
        if (player?.getPlayerType() != 10) {
            releasePlayerInternal(true)
            notifySize(Size(0, 0))
        }
    }

    fun notifySize(size: Size) {
        sizeNotifier.accept(size)
    }

    /**
     * Status changes only when a player exists.
     */
    fun pause() {
        MainThreadUtils.runOnMainThread {
            TvLogger.logDebug(this, "pause")
            getPlayer()?.run {
                pauseAsync()
                setStatus(PlaybackStatus.PAUSED)
            }
        }
    }

    /**
     * A load is started only when there is no player and no seek is running.
     */
    fun play() {
        MainThreadUtils.runOnMainThread {
            TvLogger.logDebug(this, "play")
            if (!resumePlayback()) {
                request?.let {
                    startLoading(it)
                }
            }
        }
    }

    fun stop() {
        MainThreadUtils.runOnMainThread {
            resetToStatus(PlaybackStatus.IDLE)
        }
    }

    /**
     * Seek complete is notified at once, even when the target is only queued. Without a player,
     * nothing seeks and seeking stays false.
     */
    fun seek(position: Int) {
        MainThreadUtils.runOnMainThread {
            if (seeking) {
                pendingSeekPosition = position
            } else {
                // A new seek cancels any play that was deferred by an earlier one.
                playWhenSeeked = false
                getPlayer()?.let {
                    seeking = true
                    seekTo(it, position)
                }
            }
            seekCompleteNotifier.accept(Unit)
        }
    }

    /**
     * The preference is stored even without a player, so the next prepare applies it.
     */
    fun setBandwidth(bandwidth: PlayerBandwidth) {
        PlayerPreferences.setBandwidthValue(bandwidth.bitrate)
        player?.setVideoSize(bandwidth.bitrate, PlayerPreferences.getBandwidthLimit())
        bandwidthNotifier.accept(bandwidth.bitrate)
    }

    /**
     * Returns the language of the subtitle track whose name matches, or "und" when there is no
     * match or no player.
     */
    private fun findTrackLanguage(name: String?): String {
        return player?.getPlayerTrackInfo()
            ?.find { it.isTimedTextTrack && it.name == name }
            ?.language
            ?: "und"
    }

    /**
     * Choosing audio also sets the subtitle preference to the language of the subtitle track with
     * the matching name. Other language types are ignored.
     */
    fun setLanguage(language: PlayerLanguage) {
        if (language.type == PlayerLanguage.Type.AUDIO) {
            PlayerPreferences.setAudioTrackLanguage(language.code)
            val ttTrack = findTrackLanguage(language.trackName)
            PlayerPreferences.setTtTrackLanguage(ttTrack)
            player?.onCustomEvent(language.code, ttTrack)
            notifyTracks()
        } else if (language.type == PlayerLanguage.Type.SUBTITLES) {
            PlayerPreferences.setTtTrackLanguage(language.code)
            player?.onCustomEvent(PlayerPreferences.getAudioTrackLanguage(), language.code)
            notifyTracks()
        }
    }

    fun setVolume(volume: Float) {
        MainThreadUtils.runOnMainThread {
            getPlayer()?.setVolume(volume, volume)
        }
    }

    fun detachListeners() {
        val player = player ?: return
        player.onQosEvent(qosListener)
        player.setOnTimedTextListener(null)
        player.removeStateListener(playerListener)
    }

    fun setUri(uri: String) {
        MainThreadUtils.runOnMainThread {
            getPlayer()?.setSubtitleUrl(uri)
        }
    }

    /**
     * Hands the player out without releasing it. The controller forgets it and reports IDLE and a
     * size of 0x0. Returns null when there is no player.
     */
    fun releasePlayer(): ProxyMediaPlayer? {
        return player?.also {
            setStatus(PlaybackStatus.IDLE)
            releasePlayerInternal(false)
            notifySize(Size(0, 0))
        }
    }

    /**
     * startLoading's posted block compares by identity (===), so two Content values with equal
     * fields still count as different requests.
     */
    protected data class Content(
        val source: MediaSource,
        val dvbPosition: Int?,
        val autoplay: Boolean,
        val eventsListeners: List<PlayerListener>
    )
}
