/*
 * Wraps the current Cast session and its RemoteMediaClient and turns the receiver's state into
 * coroutine flows for a player UI: progress, a coarse playback status, and a combined
 * PlaybackState. attach() reads the current session and registers a session listener, then
 * setCastSession feeds refreshSession, which swaps the media client and moves the progress
 * listener and media callback over to the new one. Player-state changes, load, seek, pause and
 * resume results all end in updateRemoteStatus, which pushes the receiver's player state into
 * statusFlow. The public controls run their work through MainThreadUtils, and castRequested
 * remembers a cast asked for before any client existed, so it can start later.
 */
package com.talnemex.smartphone.features.chromecast

import android.os.Bundle
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.talnemex.app.Page
import com.talnemex.analytics.toResourceTypeFromIdentity
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.utils.CastContextHelper
import com.talnemex.utils.CastMediaInfoFactory
import com.talnemex.utils.Log
import com.talnemex.utils.TvLogger
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem
import app.navigation.PageRouter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * loadStreamAndPlay is called by play() whenever the receiver's item must be loaded again rather
 * than resumed.
 */
class ChromecastPlayer(
    private val loadStreamAndPlay: () -> Unit
) {
    private var castSession: CastSession? = null
    /**
     * Only setRemoteMediaClient assigns this, so the progress listener and media callback are
     * always registered on the current client alone.
     */
    private var remoteMediaClient: RemoteMediaClient? = null

    /**
     * Content id read from the receiver's media info. play() compares it with currentContent to
     * choose between resuming and reloading.
     */
    private var mediaId: String? = null
    /**
     * Set when castStream runs with no client. While set, an idle receiver is shown as buffering,
     * and a later client swap calls play().
     */
    private var castRequested: Boolean = false

    private var currentContent: PlayableContent? = null

    /**
     * Stays null when CastContextHelper gives no cast context; every session call below is then
     * skipped through the safe calls.
     */
    private val sessionManager: SessionManager? by lazy {
        CastContextHelper.getCastContext()?.sessionManager
    }

    private val sessionListener = SessionListener()
    private val mediaCallback = MediaCallback()
    /**
     * An application status change can change the session's media client, so the client is looked
     * up again.
     */
    private val sessionCallback = object : Cast.Listener() {
        override fun onApplicationStatusChanged() {
            super.onApplicationStatusChanged()
            refreshSession()
        }
    }

    /**
     * Seeded with Unit so that combine emits as soon as the first position arrives. No shown code
     * offers to it again.
     */
    private val refreshTrigger = ConflatedBroadcastChannel<Unit>(Unit)
    /**
     * Capacity 1 with offer(): when the buffer is full, offer() returns false and that position
     * update is dropped. receiveAsFlow() may be collected again, at each attach of the player's
     * view; collectors at the same time share the updates, each going to one of them.
     */
    private val positionChannel = Channel<Pair<Long, Long>>(1)
    /**
     * Each offered pair is read as position then duration, both in milliseconds.
     */
    val progressFlow: Flow<Progress?> =
        combine(
            positionChannel.receiveAsFlow(),
            refreshTrigger.asFlow(),
        ) { positionAndDuration, _ ->
            val (position, duration) = positionAndDuration
            // (30000, 120000) becomes Vod(durationMs = 120000, positionMs = 30000). A duration of
            // -1 gives Live, and 0 gives null, meaning no progress.
            when {
                duration == 0L -> null
                duration == -1L -> Progress.Live(bufferedMs = 0)
                else -> Progress.Vod(
                    durationMs = duration.toInt(),
                    positionMs = position.toInt(),
                    bufferedMs = 0
                )
            }
        }

    /**
     * True from the start of a load in castStream until its result arrives, or until the client
     * becomes null.
     */
    private val castingState = ConflatedBroadcastChannel(false)

    /**
     * Holds the receiver's raw MediaStatus player state. Its initial 0 matches none of the states
     * checked in statusFlow, so it maps to IDLE.
     */
    private val remoteStatusCounter = ConflatedBroadcastChannel(0)
    val statusFlow: Flow<PlaybackStatus> =
        combine(remoteStatusCounter.asFlow(), castingState.asFlow()) { remoteStatus, casting ->
            when {
                // A pending load overrides whatever state the receiver reports.
                casting -> PlaybackStatus.LOADING
                remoteStatus == MediaStatus.PLAYER_STATE_PAUSED -> PlaybackStatus.PAUSED
                remoteStatus == MediaStatus.PLAYER_STATE_PLAYING ||
                        remoteStatus == MediaStatus.PLAYER_STATE_BUFFERING -> PlaybackStatus.PLAYING
                else -> PlaybackStatus.IDLE
            }
        }

    // Starts with no progress so a state is emitted before the first progress update
    val playerStateFlow: Flow<PlaybackState> =
        combine(progressFlow.onStart { emit(null) }, statusFlow) { progress, status ->
            if (remoteMediaClient != null) {
                // remoteMediaClient is not a flow input; it is read each time progress or status
                // emits. After a client swap, setRemoteMediaClient pushes a fresh status so this
                // is worked out again.
                when (status) {
                    PlaybackStatus.PLAYING, PlaybackStatus.PAUSED ->
                        PlaybackState.ActiveState.Playback(progress, paused = status == PlaybackStatus.PAUSED)

                    PlaybackStatus.LOADING -> PlaybackState.ActiveState.BufferingState

                    else -> if (castRequested) {
                        // A cast is waiting for a client, so the idle receiver is shown as loading
                        // rather than ended.
                        PlaybackState.ActiveState.BufferingState
                    } else {
                        PlaybackState.ActiveState.EndedState
                    }
                }
            } else {
                PlaybackState.IdleState
            }
        }

    /**
     * Called by the client every PROGRESS_INTERVAL ms. offer() drops the update instead of
     * suspending when the buffer is full.
     */
    private val progressListener = ProgressCallback { mediaTime, freeze ->
        positionChannel.offer(mediaTime to freeze)
    }

    /**
     * True whenever a session is held, even if it has no media client yet.
     */
    val isConnected get() = castSession != null

    private fun seekRemote(position: Int) {
        // Does nothing without a client. The result callback refreshes the status because the
        // receiver's state may change after a seek.
        remoteMediaClient?.seek(position.toLong(), 0)?.let {
            it.setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
                override fun onResult(countStatusResult: RemoteMediaClient.MediaChannelResult) {
                    updateRemoteStatus()
                }
            })
        }
    }

    fun seekTo(position: Int) {
        MainThreadUtils.postToMainThread { seekRemote(position) }
    }

    fun setCurrentContent(content: PlayableContent?) {
        currentContent = content
    }

    /**
     * Ignores a client equal to the current one, so callbacks are never registered twice on the
     * same client.
     */
    private fun setRemoteMediaClient(newClient: RemoteMediaClient?) {
        if (remoteMediaClient != newClient) {
            // The old client is released before the field changes; otherwise its callbacks would
            // keep firing into this player.
            remoteMediaClient?.removeProgressListener(progressListener)
            remoteMediaClient?.unregisterCallback(mediaCallback)

            remoteMediaClient = newClient

            newClient?.registerCallback(mediaCallback)
            remoteMediaClient?.addProgressListener(progressListener, PROGRESS_INTERVAL)
            TvLogger.logDebugFormatted(this, "update client", remoteMediaClient != null)
            updateRemoteMediaInfo()
            updateRemoteStatus()

            // Starts a cast that castStream deferred, once a client and session exist. play() then
            // decides whether to reload or resume.
            if (castRequested && isConnected) play()
            // Clears a LOADING state that no load callback will ever end once the client is gone.
            if (remoteMediaClient == null) castingState.offer(false)
            updateRemoteStatus()
        }
    }

    private fun setCastSession(newSession: CastSession?) {
        if (castSession != newSession) {
            castSession?.removeCastListener(sessionCallback)

            castSession = newSession
            castSession?.addCastListener(sessionCallback)

            TvLogger.logDebugFormatted(this, "update session", castSession != null)
        }
        // Runs even when the session is unchanged, so the client is looked up again on each call.
        refreshSession()
    }

    private fun refreshSession() {
        setRemoteMediaClient(castSession?.remoteMediaClient)
    }

    private fun updateRemoteStatus() {
        // With no client, IDLE is pushed.
        remoteStatusCounter.offer(remoteMediaClient?.playerState ?: MediaStatus.PLAYER_STATE_IDLE)
    }

    private fun updateRemoteMediaInfo() {
        // Returns early without a client or media info, leaving mediaId as it was.
        val player = remoteMediaClient ?: return
        val mediaInfo = player.mediaInfo ?: return

        mediaId = CastMediaInfoFactory.getContentId(mediaInfo)
        TvLogger.logDebugFormatted(this, "updateRemoteMediaInfo: ", mediaId)

        // Navigation happens only when the remote item differs from currentContent and the state is not
        // idle. The player page then opens minimized for that remote item.
        val contentId = mediaId
            ?.takeIf { contentId ->
                contentId != currentContent?.id &&
                        player.playerState != MediaStatus.PLAYER_STATE_IDLE
            }
            ?: return

        // Unknown content types stop here without navigating.
        val identity = when (CastMediaInfoFactory.getContentType(mediaInfo)) {
            "event" -> ContentIdentity.ofEvent(contentId)
            "episode" -> ContentIdentity.ofEpisode(contentId)
            "channel" -> ContentIdentity.ofChannel(contentId)
            "movie" -> ContentIdentity.ofMovie(contentId)
            else -> null
        } ?: return
        // Example: currentContent id "a" while the receiver is playing "b" opens the main player
        // minimized for "b".
        PageRouter.navigateWithOptions(
            Page.MAIN_PLAYER,
            bundle = Bundle().apply {
                putSerializable("item", identity)
                putBoolean("minimized", true)
            },
            analyticData = identity.type.toResourceTypeFromIdentity() to identity.id
        )
    }

    /**
     * Clears castRequested first, so an idle receiver then shows as ended. stop() is sent only
     * when the receiver is not already idle.
     */
    fun stop() = MainThreadUtils.runOnMainThread {
        TvLogger.logDebug(this, "stop")
        castRequested = false
        remoteMediaClient?.takeIf { it.playerState != MediaStatus.PLAYER_STATE_IDLE }?.stop()
        updateRemoteStatus()
    }

    fun castStream(stream: StreamItem, position: Int) = MainThreadUtils.runOnMainThread {
        TvLogger.logDebug(this, "castStreamAndPlay")

        // Without content or media info nothing happens, and castingState is left unchanged.
        val content = currentContent ?: return@runOnMainThread
        val mediaInfo = CastMediaInfoFactory.toMediaInfo(content, stream) ?: return@runOnMainThread

        // Set after the content checks, so statusFlow reports LOADING from this point. The load
        // result callback resets it.
        castingState.offer(true)

        remoteMediaClient?.let { remoteMediaClient ->
            val options = MediaLoadOptions.Builder()
                .setAutoplay(true)
                .setPlayPosition(position.toLong())
                .build()

            remoteMediaClient.load(mediaInfo, options).setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
                override fun onResult(countStatusResult: RemoteMediaClient.MediaChannelResult) {
                    castingState.offer(false)
                    updateRemoteStatus()
                }
            })
        } ?: run {
            // No client yet: the load is not queued. setRemoteMediaClient later calls play(),
            // which calls loadStreamAndPlay again.
            castRequested = true
        }
    }

    fun attach() = MainThreadUtils.runOnMainThread {
        Log.debug(this, "onViewAttached")
        // Takes any session that already exists before listening, because the listener only
        // reports later changes.
        setCastSession(sessionManager?.currentCastSession)
        sessionManager?.addSessionManagerListener(sessionListener, CastSession::class.java)
    }

    fun detach() = MainThreadUtils.runOnMainThread {
        Log.debug(this, "onViewDetached")
        // Stops listening before clearing, so no session event can set a session again afterwards.
        sessionManager?.removeSessionManagerListener(sessionListener, CastSession::class.java)
        setCastSession(null)
    }

    fun pause() = MainThreadUtils.runOnMainThread {
        // Only acts while the receiver is playing. Clearing castRequested stops a deferred cast
        // from starting on a later client swap.
        if (remoteMediaClient?.isPlaying != true) return@runOnMainThread
        TvLogger.logDebug(this, "pause")
        castRequested = false
        remoteMediaClient?.pause()?.setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
            override fun onResult(countStatusResult: RemoteMediaClient.MediaChannelResult) {
                updateRemoteStatus()
            }
        })
    }

    fun play() = MainThreadUtils.runOnMainThread {
        TvLogger.logDebug(this, "play")
        // If the receiver already holds this content, an idle receiver is reloaded and a paused
        // one resumed. A playing or buffering one is left alone. Any other content is always
        // reloaded.
        if (currentContent?.id == mediaId) {
            when (remoteMediaClient?.playerState) {
                MediaStatus.PLAYER_STATE_IDLE -> loadStreamAndPlay()
                MediaStatus.PLAYER_STATE_PAUSED -> resume()
                else -> {}
            }
        } else {
            loadStreamAndPlay()
        }
    }

    fun resume() = MainThreadUtils.runOnMainThread {
        // Only acts on a paused receiver, mirroring pause().
        if (remoteMediaClient?.isPaused != true) return@runOnMainThread
        TvLogger.logDebug(this, "resume")
        castRequested = false
        remoteMediaClient?.play()?.setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
            override fun onResult(countStatusResult: RemoteMediaClient.MediaChannelResult) {
                updateRemoteStatus()
            }
        })
    }

    /**
     * Starting, started, resuming and resumed all go to setCastSession. Ended and start-failed
     * clear the session. Suspended and resume-failed keep it.
     */
    private inner class SessionListener : SessionManagerListener<CastSession> {
        override fun onSessionEnded(castSession: CastSession, i: Int) {
            setCastSession(null)
        }

        override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {
            setCastSession(castSession)
        }

        override fun onSessionStarted(castSession: CastSession, s: String) {
            setCastSession(castSession)
        }

        /**
         * Stops the receiver while the session still exists; onSessionEnded then clears it.
         */
        override fun onSessionEnding(castSession: CastSession) {
            stop()
        }

        override fun onSessionResumeFailed(castSession: CastSession, i: Int) {}
        override fun onSessionSuspended(castSession: CastSession, i: Int) {}
        override fun onSessionResuming(castSession: CastSession, s: String) {
            setCastSession(castSession)
        }

        override fun onSessionStartFailed(castSession: CastSession, i: Int) {
            setCastSession(null)
        }

        override fun onSessionStarting(castSession: CastSession) {
            setCastSession(castSession)
        }
    }

    /**
     * Metadata updates may set mediaId and open the player page, while status updates only refresh
     * statusFlow.
     */
    private inner class MediaCallback : RemoteMediaClient.Callback() {
        override fun onQueueStatusUpdated() {}
        override fun onPreloadStatusUpdated() {}
        override fun onMetadataUpdated() {
            updateRemoteMediaInfo()
        }

        override fun onStatusUpdated() {
            updateRemoteStatus()
        }

        override fun onSendingRemoteMediaRequest() {}
        override fun onAdBreakStatusUpdated() {}
    }

    companion object {
        /**
         * Interval in milliseconds between progress callbacks from the client.
         */
        private const val PROGRESS_INTERVAL = 500L
    }
}
