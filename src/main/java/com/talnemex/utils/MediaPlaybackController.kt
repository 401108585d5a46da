/*
 * Mirrors a media session into three callbacks and forwards transport commands to it. register()
 * attaches the session callback and pushes the current state, metadata and extras at once;
 * unregister() detaches it. The callback tracks the previous playback state and the content
 * duration. skip() uses these to build up seek offsets while rewinding and to clamp seeks to the
 * content.
 */
package com.talnemex.utils

import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * Controller that communicates with MediaSessionCompat
 */
class MediaPlaybackController(mediaControllerCompat: MediaControllerCompat,
                              private val updateState: (PlaybackStateCompat) -> Unit,
                              private val updateMetadata: (MediaMetadataCompat) -> Unit,
                              private val updateExtras: (Bundle?) -> Unit) {
    private val mediaController: MediaControllerCompat? = mediaControllerCompat
    /**
     * Needed to spot when the session leaves STATE_REWINDING.
     */
    private var prevState = PlaybackStateCompat.STATE_NONE
    private val callback = object : MediaControllerCompat.Callback() {

        override fun onExtrasChanged(extras: Bundle) {
            updateExtras(extras)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat) {
            Log.debug(this, "MediaControllerCompat.Callback onMetadataChanged $metadata")
            updateMetadata(metadata)
            // A duration of zero or less is stored as null, which later means no upper bound for
            // seeks.
            duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).takeIf { it > 0 }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            Log.debug(this, "MediaControllerCompat.Callback onPlaybackStateChanged")

            // Leaving the rewinding state ends a run of skips, so the next skip starts again from
            // the session position.
            if (prevState == PlaybackStateCompat.STATE_REWINDING && state.state != PlaybackStateCompat.STATE_REWINDING) {
                Log.debug(this, "MediaControllerCompat.Callback pendingSeekPosition reset")
                pendingSeekPosition = null
            }
            // A seek that ends in a paused state is resumed, so playback goes on after a skip.
            if (prevState == PlaybackStateCompat.STATE_REWINDING && state.state == PlaybackStateCompat.STATE_PAUSED) {
                transportControls?.play()
            }

            prevState = state.state

            updateState(state)
        }

        override fun onSessionDestroyed() {
            Log.debug(this, "MediaControllerCompat.Callback onSessionDestroyed")
        }

        override fun onSessionReady() {
            Log.debug(this, "MediaControllerCompat.Callback onSessionReady")
        }
    }

    private val position: Long
        get() = mediaController?.playbackState?.position ?: 0

    private var duration: Long? = null
    private val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls
    /**
     * Holds the unclamped sum of skips still being seeked to; it is reset when rewinding ends.
     */
    private var pendingSeekPosition: Long? = null

    private fun doSeek(targetPosition: Long) {
        transportControls?.seekTo(targetPosition)
    }

    fun register() {
        mediaController?.registerCallback(callback)
        refreshFromSession()
    }

    fun unregister() {
        mediaController?.unregisterCallback(callback)
    }

    /**
     * Seeks 10 seconds forward (0) or backward (1) from the pending or current position.
     */
    fun skip(skipDirection: Int) {
        // Any direction other than 0 or 1 adds nothing, so it only re-seeks to the current target.
        val millisecondsDiff = when (skipDirection) {
            0 -> 10000L
            1 -> -10000L
            else -> 0L
        }
        // Offsets add up while a seek is in progress: at position 30000, two forward skips target
        // 40000 and then 50000.
        pendingSeekPosition = (pendingSeekPosition ?: position) + millisecondsDiff
        pendingSeekPosition?.let {
            // The target is clamped to [0, duration]; skipping back from 4000 seeks to 0, while
            // the stored pending value stays at -6000.
            val duration = duration ?: Long.MAX_VALUE
            val toSeek = Math.min(it, duration)
            doSeek(Math.max(0, toSeek))
        }
    }

    fun seekTo(newPosition: Long) = doSeek(newPosition)

    fun play() {
        transportControls?.play()
    }

    fun pause() {
        transportControls?.pause()
    }

    fun stop() {
        transportControls?.stop()
    }

    fun playOrPause() {
        val state = mediaController?.playbackState?.state
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            transportControls?.pause()
        } else {
            transportControls?.play()
        }
    }

    /**
     * Extras are passed on even when null, while a missing state or missing metadata is skipped.
     */
    fun refreshFromSession() {
        mediaController?.apply {
            playbackState?.let(updateState)
            metadata?.let(updateMetadata)
            updateExtras(extras)
        }
    }
}
