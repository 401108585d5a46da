/*
 * Coordinates a CoroutinePlayer, an optional ChromecastPlayer, the ad state interactor,
 * ControlsModeController and a sleep timer for one content item at a time. setContent stores the
 * item and loads its stream as a keyed task; playStream sends a stream to the cast device when one
 * is connected and to the local player otherwise. Player status, ad, cast and controls changes all
 * write shared fields, and each ends in updateControlsVisibility, which rebuilds a
 * PlayerControllerState and offers it on stateChannel. The observers exist only after onAttach;
 * onDetach stops the local player.
 */
package com.talnemex.smartphone.features.player

import app.player.PlayerFactory
import app.player.events2.PlayerListener
import com.talnemex.ad.AdPlayerState
import com.talnemex.ad.ObserveAdEnabledInteractor
import com.talnemex.ad.ObserveAdPlayerStateInteractor
import com.talnemex.coroutineplayer.core.CoroutinePlayer
import com.talnemex.eventbasedplayer.MediaSessionWrapper
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.PlayerStatus
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.smartphone.features.chromecast.ChromecastPlayer
import com.talnemex.smartphone.features.chromecast.PlaybackState as CastPlaybackState
import com.talnemex.smartphone.playerstate.SelectionItem
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.smartphone.screens.player.timer.SleepTimerHelper
import com.talnemex.smartphone.screens.player.timer.SleepTimerState
import com.talnemex.utils.HudHelper
import com.talnemex.utils.Log
import com.talnemex.utils.StreamDownloadMerger
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect

/**
 * Plays one content item of a player screen: loads its stream, runs the preroll and mid-roll ads,
 * plays it on the device or on a connected cast device, and drives the controls overlay. Every
 * change is published as a PlayerControllerState on stateChannel.
 */
class PlayerController(
    private val executor: TaskExecutor,
    val streamLoader: suspend (PlayableContent, Boolean) -> StreamItem,
    private val showToast: (String, Int) -> Unit,
    private val streamDownloadMerger: (StreamItem, PlayableContent) -> List<PlayerListener> = StreamDownloadMerger::getStreamsWithDownload,
    private val onVideoEnd: () -> Unit = {},
    private val onNextVideo: () -> Unit = {},
    private val onPreviousVideo: () -> Unit = {},
    private val onClose: () -> Unit = {},
    private val showHud: (() -> Unit)? = null,
    private val buildOverflowMenu: () -> List<SelectionItem.WithIcon> = EmptySelectionItems,
    private val isPlaybackAllowed: () -> Boolean = { true },
    val isCompletedProvider: () -> Boolean = { false },
    enableCasting: Boolean = true,
) {
    // Conflated: a collector sees only the newest state, and a new subscriber gets the latest one
    // at once, DefaultState before the first offer.
    val stateChannel = ConflatedBroadcastChannel<PlayerControllerState>(PlayerControllerState.DefaultState)

    val player = CoroutinePlayer(
        // A player still playing this stream in the HUD is taken over instead of starting anew
        createMediaPlayer = { HudHelper.createPlayer(stream?.url) ?: PlayerFactory.create() },
        reloadStreamAndPlay = { loadStreamAndPlay() },
        reloadStreamAndUpdateUrl = { reloadStreamAndUpdateUrl() },
        doWhenCompleted = { onVideoEnd() },
    )

    // One instance is built and reused in every state except ChromecastPlayback.
    private val surfaceListener = ControllerPlayerListener(player, this)

    // Null when casting is disabled; each cast branch below then falls through to the local
    // player.
    val chromecastPlayer: ChromecastPlayer? = if (enableCasting) ChromecastPlayer { loadStreamAndPlay() } else null
    var chromecastState: CastPlaybackState = CastPlaybackState.IdleState

    val adsManager = ObserveAdPlayerStateInteractor(ObserveAdEnabledInteractor())
    private var adState: AdPlayerState = AdPlayerState.Idle()
    // A position set aside for the ads interactor; playStream passes it on and clears it just
    // before a local source is set.
    var pendingAdPosition: Int? = null

    val controlsModeController = ControlsModeController()
    var controlsMode = ControlsMode.HIDDEN

    val playbackPolicy = PlaybackPolicy()

    /**
     * Mirrors the playback into the media session (lock screen, headset buttons, audio focus).
     */
    val videoState = MediaSessionWrapper(
        player,
        { onNextVideo() },
        { onPreviousVideo() },
        { play() },
        { pause() },
        { onClose() },
        { true }
    )

    private val sleepTimerHelper = SleepTimerHelper(executor, showToast)
    // Last event from the sleep timer, read when the options list is built.
    private var timerState: SleepTimerState = SleepTimerState.Stopped

    private val optionsListBuilder = OptionsListBuilder(
        availableSleepTimers = SleepTimerHelper.getTimerOptions(),
        selectBandwidth = { player.setBandwidth(it); controlsModeController.showPlayback() },
        selectLanguage = { player.setLanguage(it); controlsModeController.showPlayback() },
        selectTimer = { sleepTimerHelper.startTimer(it); controlsModeController.showPlayback() },
        lockScreen = { controlsModeController.lockScreen() },
        additionalOptions = buildOverflowMenu,
        overlayEnabled = showHud != null,
        showBandwidthSelection = ShowBandwidthSelectionAction(controlsModeController),
        showLanguageSelection = ShowLanguageSelectionAction(controlsModeController),
        showSubtitleSelection = ShowSubtitleSelectionAction(controlsModeController),
        showHud = { showHud?.invoke() },
        showTimerSelection = ShowTimerSelectionAction(controlsModeController)
    )

    var content: PlayableContent? = null
        private set
    var stream: StreamItem? = null
    var playbackInfo: PlaybackState? = null
    var isLoading = false
    var blockingType: PlayerControllerState.BlockingType? = null

    // The stream handed to the player last, so an ad state change does not start it twice
    private var startedStream: StreamItem? = null
    // Drag position of the seek bar, null while no drag is in progress; only onSeekReleased
    // applies it.
    private var seekPosition: Int? = null
    // Volume and brightness are kept in 0..1 for the overlay readout; brightness starts at the
    // midpoint.
    private var volumeValue = 1f
    private var brightnessValue = 0.5f

    var muted = false
        set(value) {
            field = value
            // Unmuting always restores full volume 1.
            player.setVolume(if (value) 0f else 1f)
        }

    // True when either the local player or a cast playback reports not paused; a null playbackInfo
    // or a cast state other than Playback counts as not playing.
    val isPlaying: Boolean
        get() = playbackInfo?.paused == false || (chromecastState as? CastPlaybackState.ActiveState.Playback)?.paused == false

    // Inner, so it reads the controller's current adState and isPlaybackAllowed on every call.
    inner class PlaybackPolicy {
        /**
         * Content plays only when the screen allows it and no ad holds it back.
         */
        fun canStartPlayback() = isPlaybackAllowed() && adState.contentPlaybackAllowed
    }

    /**
     * Starts the observers that live while the screen's view is attached.
     */
    fun onAttach() {
        chromecastPlayer?.attach()
        executor.executeCoroutineWhenViewAttached { observeAdAndCastStates(this@PlayerController) }
        executor.executeCoroutineWhenViewAttached { observeControlsMode() }
        executor.executeCoroutineWhenViewAttached { OnViewAttachedSubscriber(this@PlayerController)() }
        executor.executeCoroutineWhenViewAttached {
            player.stateFlow.collect { status ->
                onPlayerStatus(status)
            }
        }
        executor.executeCoroutineWhenViewAttached {
            // Each sleep timer event replaces timerState and republishes, so the next options list
            // is built with it.
            for (it in sleepTimerHelper.events) {
                timerState = it
                updateControlsVisibility()
            }
        }
        // Publishes once right away, so observers get a state for the current fields before any
        // event arrives.
        updateControlsVisibility()
    }

    fun onDetach() {
        chromecastPlayer?.detach()
        // Stops only the local player; unlike stop(), it leaves startedStream set and publishes
        // nothing.
        player.stop()
    }

    /**
     * Switches to another content item and loads its stream; null only stops the playback. The
     * screen hands its content over on every change of its state: the same content, while it
     * plays, plays on.
     */
    fun setContent(newContent: PlayableContent?) {
        // Content is compared with equals. The same item returns early only while playbackInfo is
        // set; while it is null, as during the first load, the same item is stopped and loaded
        // again.
        if (newContent == content && playbackInfo != null) return
        content = newContent
        // The old stream is dropped before stop(), so an ad state change cannot start it again
        // while the new one loads.
        stream = null
        newContent?.let { videoState.setMetadata(it.id, it.title.orEmpty(), it.subtitle) }
        chromecastPlayer?.setCurrentContent(newContent)
        stop()
        if (newContent != null) loadStreamAndPlay()
    }

    fun startPlayback() {
        val stream = stream
        if (stream == null) {
            // No stream yet: load it; loadStreamAndPlay returns at once when content is null.
            loadStreamAndPlay()
        } else if (playbackPolicy.canStartPlayback()) {
            // A stream that stop() took from the player is handed to it again; a paused one resumes.
            if (stream !== startedStream) playStream(stream) else play()
        }
    }

    // Unlike setContent(null), this also clears playback info, the error block and the ad state,
    // so buildState no longer shows a playback or error of the old item.
    fun reset() {
        content = null
        stream = null
        startedStream = null
        playbackInfo = null
        blockingType = null
        adsManager.reset()
        stop()
    }

    fun stop() {
        // Clearing startedStream first lets startPlayback and applyAdState hand the same stream to
        // the player again.
        startedStream = null
        player.stop()
        chromecastPlayer?.stop()
        updateControlsVisibility()
    }

    fun play() = playAction()

    fun pause() = pauseAction()

    fun seekTo(positionMs: Int) = seekAction(positionMs)

    fun togglePlayPause() {
        if (isPlaying) pause() else play()
    }

    fun startPlaying() = startPlayback()

    // For timeshift, 0 is the live edge, zero behind live; on a Vod stream the same call seeks to
    // the start.
    fun seekToLive() = seekTo(0)

    fun doubleTapRewind(direction: RewindDirection) = seekBy(direction.toStepMs())

    fun onRewindPressed(direction: RewindDirection) {
        controlsModeController.offerToggle(true)
        // KEEP_LAST replaces an earlier rewind loop under this key instead of running two; the
        // loop repeats until onRewindReleased cancels the task.
        executor.executeCoroutineWhenViewAttached(REWIND_TASK_KEY, ConflictResolvingStrategy.KEEP_LAST) {
            while (true) {
                seekBy(direction.toStepMs())
                delay(REWIND_INTERVAL_MS)
            }
        }
    }

    fun onRewindReleased() {
        executor.cancelTask(REWIND_TASK_KEY)
        controlsModeController.offerToggle(false)
    }

    /**
     * The seek bar is being dragged: the position is kept and applied when it is released.
     */
    fun onSeekPressedOnPositionMs(positionMs: Int) {
        seekPosition = positionMs
        controlsModeController.offerToggle(true)
    }

    fun onSeekReleased() {
        // A release with no drag in progress does not seek.
        seekPosition?.let { seekTo(it) }
        seekPosition = null
        controlsModeController.offerToggle(false)
    }

    /**
     * The toolbar hands over the scale in use; the next one in the cycle is applied and stored.
     */
    fun switchScale(current: PlayerScaleType) = player.setScaleType(PlayerScaleType.values().let { it[(current.ordinal + 1) % it.size] })

    fun changeVolumeBy(delta: Float) {
        // Clamped to 0..1: at 0.9, a delta of 0.3 gives 1.0, not 1.2.
        volumeValue = (volumeValue + delta).coerceIn(0f, 1f)
        controlsModeController.showVolume()
        updateControlsVisibility()
    }

    fun changeBrightnessBy(delta: Float) {
        brightnessValue = (brightnessValue + delta).coerceIn(0f, 1f)
        controlsModeController.showBrightness()
        updateControlsVisibility()
    }

    fun showControls() = controlsModeController.showPlayback()

    fun hideControls() = controlsModeController.hideNow()

    fun showOptions() = controlsModeController.showOptions()

    fun updateUserInteracting(interacting: Boolean) = controlsModeController.offerToggle(interacting)

    fun unlockScreen() = controlsModeController.showPlayback()

    fun expandRelated() = controlsModeController.showRelated()

    fun collapseRelated() = controlsModeController.showPlayback()

    /**
     * The related strip shows only in fullscreen, so leaving fullscreen collapses it.
     */
    fun setFullscreen(isFullscreen: Boolean) {
        if (!isFullscreen && controlsMode == ControlsMode.RELATED) collapseRelated()
    }

    fun onTutorialPassed() {
        PlayerTutorialShownPref.value = true
        controlsModeController.showPlayback()
    }

    fun expand() = controlsModeController.showPlayback()

    fun minimize(hideControls: Boolean) {
        if (hideControls) controlsModeController.hideNow()
    }

    fun playStream(stream: StreamItem) {
        val content = content ?: return
        startedStream = stream
        // A completed item restarts at 0; otherwise it resumes at the stream's last offset.
        val seekPositionMs = if (isCompletedProvider()) 0 else stream.lastVideoOffsetMs
        Log.debugLazy(this, PlayStreamLogMessage(seekPositionMs, this, stream))
        val cast = chromecastPlayer
        // A connected cast device gets the stream and the same start position, and the local
        // player is left as it is.
        if (cast != null && cast.isConnected) {
            cast.castStream(stream, seekPositionMs)
        } else {
            // The pending ad position goes to the ads interactor before the source is set and is
            // then cleared, so it is reported once.
            pendingAdPosition?.let { adsManager.onPlaybackPosition(it) }
            pendingAdPosition = null
            player.setSource(
                MediaSource(stream.url, seekPositionMs, PlayerPreferences.getAudioTrackLanguage(), content.id, content.isLive),
                content.dvbPosition,
                true,
                true,
                streamDownloadMerger(stream, content)
            )
        }
    }

    fun applyStream(stream: StreamItem) {
        this.stream = stream
        // Stores the stream without playing it; startPlayback or a non-active ad state then hands
        // it to the player.
        updateControlsVisibility()
    }

    /**
     * Mid-roll point passed by a position, if the stream has mid-rolls.
     */
    fun findAdPosition(progress: Progress?): Int? {
        // Returns the position itself, not the mid-roll point: with one mid-roll at 60 000 ms, 59
        // 000 gives null and 61 000 gives 61 000, as a negative index means no point lies before
        // it. Timeshift or missing progress gives null.
        val position = (progress as? Progress.Vod)?.positionMs ?: return null
        val midRoll = stream?.ads?.midRoll ?: return null
        return position.takeIf { midRoll.getLastIndexBeforePosition(it) >= 0 }
    }

    fun applyAdState(state: AdPlayerState) {
        adState = state
        if (state is AdPlayerState.Active) {
            // In the else branch, a stream already handed to the player stays as it is; only one
            // not yet started is posted.
            player.pause()
        } else {
            val stream = stream
            if (stream != null && stream !== startedStream && playbackPolicy.canStartPlayback()) {
                // Posted rather than called, so playStream runs on the main thread after this
                // update, even when the ad state comes from another thread.
                MainThreadUtils.postToMainThread(PlayStreamRunnable(stream, this))
            }
        }
        updateControlsVisibility()
    }

    fun onPlayerLayoutChanged() = updateControlsVisibility()

    fun updateControlsVisibility() {
        stateChannel.offer(buildState())
    }

    private fun onPlayerStatus(status: PlayerStatus) {
        val playback = (status as? PlayerStatus.Active)?.playbackState
        // The tutorial is shown once, when the first playback starts
        if (playbackInfo == null && playback != null && !PlayerTutorialShownPref.value) {
            controlsModeController.showTutorial()
        }
        playbackInfo = playback
        // Only an idle status with causedByError sets the block; in this class only reset() clears
        // it again.
        if (status is PlayerStatus.Idle && status.causedByError) {
            blockingType = PlayerControllerState.BlockingType.PlaybackError
        }
        // A missing or paused playback tells the ads interactor it is not playing; timeshift or
        // missing progress reports a null position.
        adsManager.setPlaying(playback?.paused == false)
        adsManager.onPlaybackPosition((playback?.progress as? Progress.Vod)?.positionMs)
        updateControlsVisibility()
    }

    private fun loadStreamAndPlay() {
        val content = content ?: return
        // KEEP_LAST under the shared key: a newer load, or a URL reload, replaces one still
        // running, so only the newest request goes on.
        executor.executeCoroutineWhenAlive(LOAD_TASK_KEY, ConflictResolvingStrategy.KEEP_LAST) {
            loadStreamAndPlayInternal(this@PlayerController, content)
        }
    }

    private fun reloadStreamAndUpdateUrl() {
        val content = content ?: return
        executor.executeCoroutineWhenAlive(LOAD_TASK_KEY, ConflictResolvingStrategy.KEEP_LAST) {
            ReloadStreamAndUpdateUrlBlock(content, this@PlayerController)()
        }
    }

    private fun castOrNull() = chromecastPlayer?.takeIf { it.isConnected }

    // Chosen anew on each call: with a connected cast device the action goes there, otherwise to
    // the local player, so a device switch mid-session needs no rewiring.
    private val playAction: () -> Unit
        get() = castOrNull()?.let(::ChromecastPlayAction) ?: CoroutinePlayAction(player)

    private val pauseAction: () -> Unit
        get() = castOrNull()?.let(::ChromecastPauseAction) ?: CoroutinePauseAction(player)

    private val seekAction: (Int) -> Unit
        get() = castOrNull()?.let(::ChromecastSeekAction) ?: CoroutineSeekAction(player)

    /**
     * Vod positions are clamped to the content; a timeshift position is the negative distance
     * behind live, so going back makes it more negative.
     */
    private fun seekBy(deltaMs: Int) {
        // Local progress wins over cast progress. Vod: at 5 000 of 60 000 ms, a -10 000 step gives
        // -5 000, clamped to 0. Timeshift: offset 30 000 with max 3 600 000; forward 10 000 gives
        // offset 20 000 and seeks to -20 000, back gives -40 000. Without progress nothing
        // happens.
        when (val progress = playbackInfo?.progress ?: (chromecastState as? CastPlaybackState.ActiveState.Playback)?.progress) {
            is Progress.Vod -> seekTo((progress.positionMs + deltaMs).coerceIn(0, progress.durationMs))
            is Progress.Timeshift -> seekTo(-(progress.offset - deltaMs).coerceIn(0, progress.maxOffset))
            else -> Unit
        }
    }

    private fun RewindDirection.toStepMs() = if (this == RewindDirection.FORWARD) REWIND_STEP_MS else -REWIND_STEP_MS

    // Priority order: cast playback, then an active ad, then loading, then local playback, then
    // idle; an active cast playback hides every local state, and only Idle carries blockingType.
    private fun buildState(): PlayerControllerState {
        val controls = buildOverlayState()
        val cast = chromecastState
        val ad = adState
        val playback = playbackInfo
        return when {
            cast is CastPlaybackState.ActiveState.Playback -> PlayerControllerState.ChromecastPlayback(controls, cast)
            ad is AdPlayerState.Active -> PlayerControllerState.Advertising(ad, surfaceListener, controls)
            isLoading -> PlayerControllerState.Loading(surfaceListener, controls)
            playback != null -> PlayerControllerState.Playback(
                surfaceListener,
                controls,
                playback,
                isSecure = stream?.drmRequired == true,
                isIviPlayer = false
            )
            else -> PlayerControllerState.Idle(surfaceListener, controls, blockingType)
        }
    }

    // The options list is built even for hidden modes. Volume and brightness values travel only in
    // their own mode, other hidden modes pass null, and any mode not named falls to the Options
    // overlay.
    private fun buildOverlayState(): PlayerOverlayState {
        val options = optionsListBuilder.buildControlsState(playbackInfo, timerState, controlsMode, content, false)
        return when (controlsMode) {
            ControlsMode.HIDDEN, ControlsMode.SCREEN_LOCKED, ControlsMode.VOLUME, ControlsMode.BRIGHTNESS -> PlayerOverlayState.Hidden(
                isLocked = controlsMode == ControlsMode.SCREEN_LOCKED,
                showVolumeValue = volumeValue.takeIf { controlsMode == ControlsMode.VOLUME },
                showBrightnessValue = brightnessValue.takeIf { controlsMode == ControlsMode.BRIGHTNESS }
            )
            ControlsMode.TUTORIAL -> PlayerOverlayState.VisibleOverlayState.IdleOverlay
            ControlsMode.PLAYBACK, ControlsMode.RELATED -> PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls(
                relatedExpanded = controlsMode == ControlsMode.RELATED,
                optionsState = options
            )
            else -> PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Options(options)
        }
    }

    private companion object {
        /**
         * Both load paths share this key, so a newer load replaces an older one.
         */
        const val LOAD_TASK_KEY = "PlayerController.load"
        const val REWIND_TASK_KEY = "PlayerController.rewind"
        /**
         * Each rewind step is 10 s; with the 500 ms interval a held button moves 20 s of content
         * per second.
         */
        const val REWIND_STEP_MS = 10_000
        const val REWIND_INTERVAL_MS = 500L
    }
}
