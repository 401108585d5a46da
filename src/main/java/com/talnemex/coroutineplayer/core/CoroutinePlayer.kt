/*
 * Builds a coroutine Flow view of a media player on top of BasePlayerController by overriding its
 * notifier properties with private ChannelEventSource fields and combining those sources. Track,
 * bandwidth and bitrate sources merge into a TracksInfo flow. Buffering, seek-complete and
 * prepared sources, plus a ticker driven by status, feed progressFlow. Ten sources, including both
 * derived flows and the ScaleTypeStore, fold into stateFlow, which maps the playback status to a
 * PlayerStatus. Unless a listener is passed in, surface, size and layout callbacks go back into
 * the controller.
 */
package com.talnemex.coroutineplayer.core

import app.player.events.ChannelEventSource
import app.player.scale.ScaleTypeStore
import com.talnemex.eventbasedplayer.BasePlayerController
import com.talnemex.eventbasedplayer.BasePlayerController.Content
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
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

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
     * A null argument installs a default that forwards to setSurface, notifySize and clearSurface.
     * Being a var, it can be replaced after construction.
     */
    var listener: PlayerListener = listener ?: object : PlayerListener {
        override fun onSurfaceChanged(surface: SurfaceAdapter) = setSurface(surface)
        override fun onSizeChanged(size: Size) = notifySize(size)
        override fun onLayoutChanged() = clearSurface()
    }

    /**
     * stateFlow observes the current scale type here and asks this store for the next allowed
     * scale.
     */
    private val scaler = ScaleTypeStore()

    /**
     * Keep these fields above the flows below. The notifier getters return these fields, and the
     * flow initializers call those getters during construction, so a field declared later would
     * still be null at that point.
     */
    private val reloadSignal = ChannelEventSource(Unit)
    private val updateUrlSignal = ChannelEventSource(Unit)
    private val statusState = ChannelEventSource(PlaybackStatus.IDLE)
    private val videoSizeState = ChannelEventSource(Size(0, 0))
    private val scaledSizeState = ChannelEventSource(Size(0, 0))
    private val volumeState = ChannelEventSource(0)
    private val bufferingState = ChannelEventSource(PlayerPreferences.getBandwidthValue())
    private val tracksState = ChannelEventSource<List<PlayerTrackInfo>>(emptyList())
    private val mutedState = ChannelEventSource(false)
    private val errorState = ChannelEventSource<Content?>(null)
    private val urlState = ChannelEventSource<String?>(null)
    private val loadingState = ChannelEventSource(false)
    private val speedState = ChannelEventSource(0)
    private val qosState = ChannelEventSource(PlayerQOS())

    /**
     * combine waits until all three sources have emitted, then rebuilds TracksInfo on each new
     * value, taking bandwidths and both language lists from the same track list.
     */
    private val tracksInfoFlow: Flow<TracksInfo> =
        combine(
            tracksNotifier.asFlow(),
            bandwidthNotifier.asFlow(),
            bitrateNotifier.asFlow()
        ) { tracks, bandwidth, bitrate ->
            return@combine TracksInfo(
                bandwidths = PlayerBandwidth.fromTracks(tracks, bandwidth, bitrate),
                audioLanguages = PlayerLanguage.fromAudioTracks(tracks),
                subtitlesLanguages = PlayerLanguage.fromSubtitleTracks(tracks)
            )
        }

    // Ticks every 500 ms while playing so that the progress is refreshed.
    private val tickerFlow = statusNotifier.asFlow().flatMapLatest { status ->
        if (status == PlaybackStatus.PLAYING) {
            // flatMapLatest cancels this ticker when status changes, and consumeAsFlow cancels its
            // channel when collection stops.
            ticker(500L).consumeAsFlow()
        } else {
            // A single Unit gives progressFlow's combine a value from this source while not
            // playing.
            flowOf(Unit)
        }
    }

    /**
     * Only the buffering value is used, passed as speed. The other three sources just trigger a
     * new Progress built from a fresh getPosition() read. conflate drops stale values for slow
     * collectors.
     */
    val progressFlow = combine(
        bufferingNotifier.asFlow(),
        seekCompleteNotifier.asFlow(),
        preparedNotifier.asFlow(),
        tickerFlow
    ) { speed, _, _, _ ->
        createProgress(getPosition(), speed)
    }.conflate()

    /**
     * The vararg combine passes values in an array ordered as the sources are listed. The casts
     * below depend on that order, so moving a source without its index breaks them.
     */
    val stateFlow: Flow<PlayerStatus> = combine(
        statusNotifier.asFlow(),
        videoSizeNotifier.asFlow(),
        audioStateNotifier.asFlow(),
        dvbNotifier.asFlow(),
        messageNotifier.asFlow(),
        tracksInfoFlow,
        progressFlow,
        scaler.observeScaleType(),
        sizeNotifier.asFlow(),
        qosNotifier.asFlow()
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
        // A when expression without else must cover every PlaybackStatus, so a new status will not
        // compile until it gets a branch here.
        return@combine when (status) {
            // paused is the only field that differs between these two states.
            PlaybackStatus.PLAYING, PlaybackStatus.PAUSED -> PlayerStatus.Active(
                playbackState = PlaybackState(
                    videoSize = videoSize,
                    scaleType = scaleType,
                    tracksInfo = tracks,
                    isDvbPlayback = dvb,
                    progress = progress,
                    paused = status == PlaybackStatus.PAUSED,
                    canSwitchScaleTo = scaler.getNextScaleType(
                        videoSize = videoSize,
                        surfaceSize = scaledSize,
                        currentScale = scaleType
                    ),
                    buffering = muted,
                    timedText = url,
                    qos = qos
                )
            )

            PlaybackStatus.IDLE -> PlayerStatus.Idle()
            PlaybackStatus.LOADING -> PlayerStatus.Stopped
            PlaybackStatus.ERROR -> PlayerStatus.Idle(causedByError = true)
        }
    }.conflate()

    /**
     * Conflated, so a slow collector sees only the latest status.
     */
    fun getStatus() = statusState.asFlow().conflate()

    fun setScaleType(scale: PlayerScaleType) = scaler.setScaleType(scale)

    /**
     * Each override returns one source field from above, and this pairing decides what feeds each
     * flow argument. For example, sizeNotifier returns scaledSizeState, which getNextScaleType
     * receives as the surface size.
     */
    override val dvbNotifier: ChannelEventSource<Boolean> get() = loadingState

    override val preparedNotifier: ChannelEventSource<Unit> get() = updateUrlSignal

    override val qosNotifier: ChannelEventSource<PlayerQOS> get() = qosState

    override val seekCompleteNotifier: ChannelEventSource<Unit> get() = reloadSignal

    override val bandwidthNotifier: ChannelEventSource<Int> get() = bufferingState

    override val statusNotifier: ChannelEventSource<PlaybackStatus> get() = statusState

    override val sizeNotifier: ChannelEventSource<Size> get() = scaledSizeState

    override val messageNotifier: ChannelEventSource<String?> get() = urlState

    override val tracksNotifier: ChannelEventSource<List<PlayerTrackInfo>> get() = tracksState

    override val videoSizeNotifier: ChannelEventSource<Size> get() = videoSizeState

    override val bitrateNotifier: ChannelEventSource<Int> get() = volumeState

    override val bufferingNotifier: ChannelEventSource<Int> get() = speedState

    override val requestNotifier: ChannelEventSource<Content?> get() = errorState

    override val audioStateNotifier: ChannelEventSource<Boolean> get() = mutedState

}
