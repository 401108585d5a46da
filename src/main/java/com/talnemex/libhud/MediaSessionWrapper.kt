/*
 * Links a ProxyMediaPlayer to an Android media session created at construction. A player state
 * listener turns start, pause, stop and completion into session playback states. The session
 * callback sends play, pause and seek back to the player. setRelated publishes a list as the
 * session queue, indexed by position. Picking a queue item subscribes to that item's stream and
 * passes the result to switchToContent. release should come last: it detaches the listener,
 * cancels a pending fetch and releases the session, after which session calls are skipped.
 */
package com.talnemex.libhud

import android.app.Notification
import android.graphics.Bitmap
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.player.events2.EmptyPlayerListener
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libmediaplayercommon.base.player.MediaSource
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.libmediaplayercommon.base.player.utils.MediaSessionMetadata
import com.talnemex.utils.Log

/**
 * Media session of the HUD player: mirrors its play and pause state, takes the transport controls
 * and offers the related items as a queue. A queue item that is picked has its stream fetched and
 * handed to switchToContent.
 */
class MediaSessionWrapper(
    private val player: ProxyMediaPlayer,
    private val switchToContent: (HudContent, MediaSource) -> Unit
) {
    /**
     * Kept so that queue ids, which are list indexes, map back to content.
     */
    private var related: List<HudContent>? = null

    /**
     * Unsubscribes the pending stream fetch. Null when no fetch has started or after release.
     */
    private var cancelStreamFetch: (() -> Unit)? = null

    var mediaSession: MediaSessionCompat? = BaseApplication.requireInstance().let { context ->
        MediaSessionCompat(context, context.packageName)
    }.apply {
        // Asks for media button and transport control events, which SessionCallback handles.
        setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        setCallback(SessionCallback())
        // The session must be active to receive those events.
        isActive = true
    }
        /**
         * Set to null by release, so each use goes through a null check.
         */
        private set

    private val playerListener = object : EmptyPlayerListener() {
        override fun onStarted() = setState(PlaybackStateCompat.STATE_PLAYING)

        override fun onPaused() = setState(PlaybackStateCompat.STATE_PAUSED)

        override fun onStopped() = setState(PlaybackStateCompat.STATE_STOPPED)

        // Completion also maps to STOPPED, since the session has no separate finished state.
        override fun onPlaybackCompleted() = setState(PlaybackStateCompat.STATE_STOPPED)
    }

    init {
        player.addStateListener(playerListener)
    }

    /**
     * Speed is 1 while playing and 0 otherwise, so controllers advance the position only during
     * playback. For example, paused at 12 000 ms reports 12 000 with speed 0.
     */
    private fun setState(state: Int) {
        mediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY or
                            PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or
                            PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
                )
                .setState(state, player.currentPosition.toLong(), if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
                .build()
        )
    }

    fun setMetadata(
        id: String?,
        title: String?,
        subtitle: String?,
        artwork: Bitmap?,
        durationMs: Long,
        artist: String?,
        trackNumber: Long,
        trackCount: Long
    ) {
        mediaSession?.let { session ->
            MediaSessionMetadata.setMetadata(session, id, title, subtitle, artwork, durationMs, artist, trackNumber, trackCount)
        }
    }

    fun setExtras(extras: Bundle) {
        mediaSession?.setExtras(extras)
    }

    fun setRelated(related: List<HudContent>?) {
        this.related = related
        // Queue item ids are list indexes, e.g. the third item gets id 2, which onSkipToQueueItem
        // uses to find it. A null list clears the queue.
        mediaSession?.setQueue(related?.mapIndexed { index, content ->
            val description = MediaDescriptionCompat.Builder()
                .setMediaId(content.id)
                .setTitle(content.mediaInfo?.title)
                .setSubtitle(content.mediaInfo?.subtitle)
                .setExtras(content.extras)
                .build()
            MediaSessionCompat.QueueItem(description, index.toLong())
        })
    }

    fun attachToNotification(style: Notification.MediaStyle) {
        // The notification style needs the framework token, so the compat token is unwrapped and
        // cast.
        mediaSession?.let { style.setMediaSession(it.sessionToken.token as MediaSession.Token) }
    }

    fun release() {
        player.removeStateListener(playerListener)
        // Cancelling first keeps a late stream result from calling switchToContent after release.
        cancelStreamFetch?.invoke()
        cancelStreamFetch = null
        mediaSession?.release()
        mediaSession = null
    }

    private inner class SessionCallback : MediaSessionCompat.Callback() {
        override fun onPlay() {
            player.resumeAsync()
        }

        override fun onPause() {
            player.pauseAsync()
        }

        override fun onSeekTo(pos: Long) {
            player.onSeekTo(pos.toInt())
        }

        override fun onSkipToQueueItem(id: Long) {
            // An id outside the current list, e.g. after a shorter list replaced it, is ignored.
            val content = related?.getOrNull(id.toInt()) ?: return
            // Only the latest pick may switch content: an earlier fetch still running is
            // unsubscribed, so its result never arrives.
            cancelStreamFetch?.invoke()
            val subscription = content.streamSource.subscribe(
                { source -> switchToContent(content, source) },
                { error -> Log.error(this, error) }
            )
            // A failed fetch is only logged, and the current content keeps playing.
            cancelStreamFetch = { subscription.unsubscribe() }
        }
    }
}
