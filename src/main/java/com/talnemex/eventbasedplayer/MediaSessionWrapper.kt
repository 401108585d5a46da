/*
 * Connects a player to an Android media session that handles media buttons and transport controls
 * and is made active as soon as it is created. Callers push metadata through setMetadata and each
 * status change through updateState. updateState stores the latest progress, tells the audio focus
 * controller whether playback is running, rebuilds the allowed actions and position, and
 * deactivates the session when the status has no matching state code. The stored progress is read
 * again when a seek arrives, so a timeshift position can be turned back into a player offset. The
 * audio focus controller is given the same play, pause and close lambdas that the session callback
 * uses.
 */
package com.talnemex.eventbasedplayer

import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libmediaplayercommon.base.player.utils.AudioFocusController
import com.talnemex.libmediaplayercommon.base.player.utils.MediaSessionMetadata
import com.talnemex.libmediaplayercommon.base.player.utils.VolumeHelper
import com.talnemex.utils.Log

open class MediaSessionWrapper(
    private val player: BasePlayerController,
    private val skipToNext: () -> Unit,
    private val skipToPrevious: () -> Unit,
    private val playIfAllowed: () -> Unit,
    private val pauseIfAllowed: () -> Unit,
    private val close: () -> Unit,
    shouldBePausedOnAudioFocusLoss: () -> Boolean
) {
    private val audioManager = VolumeHelper(BaseApplication.requireInstance().applicationContext)
    private val audioFocusHelper = AudioFocusController(
        audioManager,
        shouldBePausedOnAudioFocusLoss,
        { playIfAllowed() },
        { pauseIfAllowed() },
        { close() }
    )

    /**
     * Last progress passed to updateState, and null until the first call; onSeekTo reads it to
     * decide how to convert a seek position.
     */
    private var currentState: Progress? = null
    private var mediaSession: MediaSessionCompat? = BaseApplication.requireInstance().applicationContext.let { context ->
        MediaSessionCompat(context, context.packageName)
    }.apply {
        setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        setCallback(createSessionCallback())
        isActive = true
        setRatingType(0)
    }

    private fun createSessionCallback() = SessionCallback()

    fun setMetadata(
        id: String,
        title: String,
        subtitle: String? = null,
        artwork: Bitmap? = null,
        durationMs: Long? = null,
        artist: String? = null,
        trackNumber: Long = 1,
        trackCount: Long = 1
    ) {
        // Does nothing once the session is null.
        mediaSession?.let { session ->
            MediaSessionMetadata.setMetadata(
                session = session,
                id = id,
                title = title,
                subtitle = subtitle,
                artwork = artwork,
                durationMs = durationMs,
                artist = artist,
                trackNumber = trackNumber,
                trackCount = trackCount
            )
        }
    }

    fun updateState(status: PlaybackStatus, progress: Progress?) {
        currentState = progress
        // Only PLAYING counts as playing here, so LOADING, PAUSED and ERROR all report not playing
        // to the focus controller.
        audioFocusHelper.setPlaying(status == PlaybackStatus.PLAYING)
        val code = status.toPlaybackStateCode()
        // Null progress counts as not seekable, which limits the actions to skip and stop.
        val isSeekable = progress?.isSeekable == true
        PlaybackStateCompat.Builder().apply {
            setActions(getAvailableActions(code, isSeekable))
            // Speed 0 is reported only for STATE_PAUSED; buffering, error and none report speed 1.
            setState(
                code,
                getPlaybackPosition(progress).toLong(),
                if (code == PlaybackStateCompat.STATE_PAUSED) 0f else 1f
            )
        }.also { builder ->
            val needReleaseAudioFocusController = mediaSession?.isActive == true
            // The session stays active unless the status maps to STATE_NONE.
            mediaSession?.isActive = code != PlaybackStateCompat.STATE_NONE
            // Focus is released only when the session was active before the line above and is no
            // longer active after it.
            if (needReleaseAudioFocusController && mediaSession?.isActive != true) {
                audioFocusHelper.release()
            }
            // The state is published after the active flag changes, so a session that was just
            // deactivated still receives this final state.
            mediaSession?.setPlaybackState(builder.build())
        }
    }

    /**
     * For timeshift the position is maxOffset minus offset, for example 60000 and 15000 give
     * 45000; Vod uses positionMs directly, and null or any other progress gives
     * PLAYBACK_POSITION_UNKNOWN as an Int.
     */
    private fun getPlaybackPosition(progress: Progress?) = when(progress) {
        is Progress.Timeshift -> progress.maxOffset - progress.offset
        is Progress.Vod -> progress.positionMs
        else -> PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN.toInt()
    }

    /**
     * Any status not listed maps to STATE_NONE, which makes updateState deactivate the session.
     */
    private fun PlaybackStatus.toPlaybackStateCode(): Int {
        return when (this) {
            PlaybackStatus.LOADING -> PlaybackStateCompat.STATE_BUFFERING
            PlaybackStatus.PAUSED -> PlaybackStateCompat.STATE_PAUSED
            PlaybackStatus.PLAYING -> PlaybackStateCompat.STATE_PLAYING
            PlaybackStatus.ERROR -> PlaybackStateCompat.STATE_ERROR
            else -> PlaybackStateCompat.STATE_NONE
        }
    }

    /**
     * Seekable content gets play/pause toggle, seek, both skips and stop, plus PAUSE while playing
     * or PLAY in any other state; non-seekable content gets only skip next, skip previous and
     * stop, whatever the state.
     */
    private fun getAvailableActions(state: Int, isSeekable: Boolean) = if (isSeekable) {
        if (state == PlaybackStateCompat.STATE_PLAYING)
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_STOP
        else
            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_STOP
    } else {
        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                PlaybackStateCompat.ACTION_STOP
    }

    /**
     * Each command is logged and then dispatched: play, pause and the skips go to the wrapper's
     * lambdas, while seeking goes straight to the player.
     */
    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onStop() {
            super.onStop()
            Log.debug(this, "onStop")
            // Deactivating before release means that a later updateState which keeps the session
            // inactive sees it as already inactive and does not release focus a second time.
            mediaSession?.isActive = false
            audioFocusHelper.release()
            close()
        }

        override fun onPause() {
            super.onPause()
            Log.debug(this, "onPause")
            this@MediaSessionWrapper.pauseIfAllowed()
        }

        override fun onPlay() {
            super.onPlay()
            Log.debug(this, "onPlay")
            this@MediaSessionWrapper.playIfAllowed()
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            Log.debug(this, "onSeekTo")
            // For timeshift the session position counts back from the maximum offset
            val offset = (currentState as? Progress.Timeshift)?.maxOffset?.let { it - pos.toInt() }
                ?: pos.toInt()
            // With maxOffset 60000, a seek to 45000 sends offset 15000, which undoes
            // getPlaybackPosition; without timeshift progress, the position is passed on
            // unchanged.
            player.seek(offset)
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            Log.debug(this, "onSkipToNext")
            this@MediaSessionWrapper.skipToNext()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            Log.debug(this, "onSkipToPrevious")
            this@MediaSessionWrapper.skipToPrevious()
        }
    }
}
