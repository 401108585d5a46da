/*
 * Turns audio focus changes into player callbacks: setPlaying asks VolumeHelper for focus once
 * playback starts, the focus listener pauses, resumes or closes, and release hands focus back.
 * hasFocus keeps a second request from going out while focus is held.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

import android.media.AudioManager

/**
 * Holds audio focus while playing. A short loss pauses (when allowed) and the regained focus plays
 * again; a lasting loss closes playback.
 */
class AudioFocusController(
    private val volumeHelper: VolumeHelper,
    private val shouldBePausedOnAudioFocusLoss: () -> Boolean,
    private val play: () -> Unit,
    private val pause: () -> Unit,
    private val close: () -> Unit
) {
    private var hasFocus = false
    /**
     * Set only when a short loss paused playback, so a later gain resumes only a pause the loss
     * caused, not one the user chose.
     */
    private var pausedByFocusLoss = false

    private val focusListener = AudioManager.OnAudioFocusChangeListener { change ->
        when (change) {
            AudioManager.AUDIOFOCUS_GAIN -> if (pausedByFocusLoss) {
                pausedByFocusLoss = false
                play()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> if (shouldBePausedOnAudioFocusLoss()) {
                pausedByFocusLoss = true
                pause()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                hasFocus = false
                close()
            }
        }
    }

    fun setPlaying(playing: Boolean) {
        if (playing && !hasFocus) {
            hasFocus = volumeHelper.requestFocus(focusListener)
        }
    }

    fun release() {
        pausedByFocusLoss = false
        if (hasFocus) {
            hasFocus = false
            volumeHelper.abandonFocus(focusListener)
        }
    }
}
