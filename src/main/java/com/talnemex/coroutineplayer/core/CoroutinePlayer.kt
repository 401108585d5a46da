package com.talnemex.coroutineplayer.core

import app.player.events.ChannelEventSource
import app.player.scale.ScaleTypeStore
import com.talnemex.eventbasedplayer.BasePlayerController
import com.talnemex.eventbasedplayer.BasePlayerController.PlaybackRequest
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.PlayerStatus
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences
import kotlinx.coroutines.channels.broadcast
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

/**
 * Player controller whose notifiers are the event sources below; stateFlow and progressFlow
 * combine them into what the UI observes.
 */
class CoroutinePlayer(
    createMediaPlayer: () -> ProxyMediaPlayer,
    reloadStreamAndPlay: () -> Unit,
    reloadStreamAndUpdateUrl: () -> Unit,
    doWhenCompleted: () -> Unit,
    listener: PlayerListener? = null,
) : BasePlayerController(createMediaPlayer,
    reloadStreamAndPlay,
    reloadStreamAndUpdateUrl,
    doWhenCompleted
) {

    /**
     * Without a supplied listener, surface, size and layout events go straight to the controller's
     * surface and size handling.
     */
    var listener: PlayerListener = listener ?: object : PlayerListener {
        override fun onSurfaceChanged(surface: SurfaceAdapter) = setSurface(surface)
        override fun onSizeChanged(size: Size) = updateSize(size)
        override fun onLayoutChanged() = clearSurface()
    }

    private val scaler = ScaleTypeStore()

    private val reloadSignal = ChannelEventSource(Unit)
    private val updateUrlSignal = ChannelEventSource(Unit)
    private val statusState = ChannelEventSource(PlaybackStatus.IDLE)
    private val videoSizeState = ChannelEventSource(Size(0, 0))
    private val scaledSizeState = ChannelEventSource(Size(0, 0))
    private val volumeState = ChannelEventSource(0)
    /**
     * The initial bandwidth is read from preferences once, when the player is constructed.
     */
    private val bufferingState = ChannelEventSource(PlayerPreferences.getBandwidthValue())
    private val tracksState = ChannelEventSource<List<PlayerTrackInfo>>(emptyList())
    private val mutedState = ChannelEventSource(false)
    private val errorState = ChannelEventSource<PlaybackRequest?>(null)
    private val urlState = ChannelEventSource<String?>(null)
    private val loadingState = ChannelEventSource(false)
    private val speedState = ChannelEventSource(0)
    private val qosState = ChannelEventSource(PlayerQOS())

    /**
     * Combine emits nothing until each input has produced a value, and then re-emits on any
     * change.
     */
    private val tracksInfoFlow: Flow<TracksInfo> =
        combine(
            getTracksNotifier().asFlow(),
            getBandwidthNotifier().asFlow(),
            getBitrateNotifier().asFlow()
        ) { tracks, bandwidth, bitrate ->
            return@combine TracksInfo(
                bitrates = PlayerBandwidth.toBitratesInfo(tracks, bandwidth, bitrate),
                audio = PlayerLanguage.toAudio(tracks),
                subtitles = PlayerLanguage.toSubtitles(tracks)
            )
        }

    // Ticks every 500 ms while playing so that the progress is refreshed.
    private val tickerFlow = getStatusNotifier().asFlow().flatMapLatest { status ->
        if (status == PlaybackStatus.PLAYING) {
            // The ticker is kept only while the status is PLAYING, because flatMapLatest drops the
            // previous inner flow on every status change.
            ticker(500L).broadcast().asFlow()
        } else {
            // Emits once, so progressFlow still gets a value and computes progress a single time
            // while not playing.
            flowOf(Unit)
        }
    }

    /**
     * Progress is recomputed on every buffering, seek, prepared or tick event, using the current
     * position. Conflation keeps a slow collector on the latest value only.
     */
    val progressFlow = combine(
        getBufferingNotifier().asFlow(),
        getSeekCompleteNotifier().asFlow(),
        getPreparedNotifier().asFlow(),
        tickerFlow
    ) { speed, _, _, _ ->
        createProgress(position, speed)
    }.conflate()

    /**
     * The args indices below follow the order of this list, so reordering the flows breaks the
     * casts.
     */
    val stateFlow: Flow<PlayerStatus> = combine(
        getStatusNotifier().asFlow(),
        getVideoSizeNotifier().asFlow(),
        getAudioStateNotifier().asFlow(),
        getDvbNotifier().asFlow(),
        getMessageNotifier().asFlow(),
        tracksInfoFlow,
        progressFlow,
        scaler.observeScaleType(),
        getSizeNotifier().asFlow(),
        getQosNotifier().asFlow()
    ) { args ->
        val status = args[0] as PlaybackStatus
        val videoSize = args[1] as Size
        val muted = args[2] as Boolean
        val dvb = args[3] as Boolean
        val url = args[4] as String?
        val tracks = args[5] as TracksInfo
        val progress = args[6] as Progress?
        val scaleType = args[7] as PlayerScaleType
        val scaledSize = args[8] as Size
        val qos = args[9] as PlayerQOS
        // Only PLAYING and PAUSED carry playback state. The offered scale type is derived from the
        // video size, the scaled size and the current scale type.
        return@combine when (status) {
            PlaybackStatus.PLAYING, PlaybackStatus.PAUSED -> PlayerStatus.Active(
                playerState = PlaybackState(
                    videoSize = videoSize,
                    scaleType = scaleType,
                    tracksInfo = tracks,
                    isDvb = dvb,
                    progress = progress,
                    isPaused = status == PlaybackStatus.PAUSED,
                    canSwitchScaleTo = scaler.getNextScaleType(
                        videoSize = videoSize,
                        scaledSize = scaledSize,
                        scaleType = scaleType
                    ),
                    isBuffering = muted,
                    url = url,
                    qos = qos
                )
            )

            // ERROR differs from IDLE only by hasError.
            PlaybackStatus.IDLE -> PlayerStatus.Idle()
            PlaybackStatus.LOADING -> PlayerStatus.Stopped
            PlaybackStatus.ERROR -> PlayerStatus.Idle(hasError = true)
        }
    }.conflate()

    /**
     * Raw status, conflated so a slow collector sees only the latest value.
     */
    fun getStatus() = statusState.asFlow().conflate()

    /**
     * The new scale type reaches stateFlow through observeScaleType.
     */
    fun setScaleType(scale: PlayerScaleType) = scaler.setScaleType(scale)

    override fun getDvbNotifier(): ChannelEventSource<Boolean> = loadingState

    override fun getPreparedNotifier(): ChannelEventSource<Unit> = updateUrlSignal

    override fun getQosNotifier(): ChannelEventSource<PlayerQOS> = qosState

    override fun getSeekCompleteNotifier(): ChannelEventSource<Unit> = reloadSignal

    override fun getBandwidthNotifier(): ChannelEventSource<Int> = bufferingState

    override fun getStatusNotifier(): ChannelEventSource<PlaybackStatus> = statusState

    override fun getSizeNotifier(): ChannelEventSource<Size> = scaledSizeState

    override fun getMessageNotifier(): ChannelEventSource<String?> = urlState

    override fun getTracksNotifier(): ChannelEventSource<List<PlayerTrackInfo>> = tracksState

    override fun getVideoSizeNotifier(): ChannelEventSource<Size> = videoSizeState

    override fun getBitrateNotifier(): ChannelEventSource<Int> = volumeState

    override fun getBufferingNotifier(): ChannelEventSource<Int> = speedState

    override fun getRequestNotifier(): ChannelEventSource<PlaybackRequest?> = errorState

    override fun getAudioStateNotifier(): ChannelEventSource<Boolean> = mutedState

}
