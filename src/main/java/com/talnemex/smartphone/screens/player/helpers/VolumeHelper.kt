/*
 * Tracks media volume as one level where 1.0 is the STREAM_MUSIC maximum, rising to 2.0 when gain
 * is enabled. changeStreamVolume moves in whole stream steps and changeGain in fractions of the
 * level. Each keeps streamVolume and _volumeLevel in step, then writes the stream volume, capped
 * at the real maximum, to AudioManager. When gain is enabled it also passes levels above 1.0 to
 * the player through setPlayerVolume. The starting level is read from the stream at construction.
 */
package com.talnemex.smartphone.screens.player.helpers

import android.content.Context
import android.media.AudioManager
import com.talnemex.app.TvApplication
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig
import com.talnemex.smartphone.R
import com.talnemex.utils.Log

class VolumeHelper(context: Context, private val setPlayerVolume: (Float) -> Unit) {
    companion object {
        private val VOLUME_GAIN_ENABLED by lazy {
            TvApplication.instance.resources.getBoolean(R.bool.volume_gain_enabled)
        }
    }

    val volumeLevel
        get() = _volumeLevel

    private var _volumeLevel: Float = 0F
    private val audioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    private var lastPlayerVolume: Float = 1.0F
    private var streamVolume: Int = 0

    init {
        // Without an AudioManager the maximum falls back to 1 and the volume to 0, so the level
        // starts at 0.
        val maxStreamVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 1
        streamVolume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

        _volumeLevel = streamVolume.toFloat() / maxStreamVolume
    }

    // Gain above the stream maximum is only applied by players other than the default one
    private fun isGainEnabled() =
        VOLUME_GAIN_ENABLED && (PlayerConfig.getCurrentPlayerType() > 1)

    private val maxStreamVolume
        get() = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 1

    /**
     * Doubles the allowed range: levels up to 2.0 and stream steps up to twice the maximum.
     */
    private val volumeMultiplier
        get() = if (isGainEnabled()) 2 else 1

    private fun applyStreamVolume(max: Int) {

        // streamVolume can exceed max while gain allowed it, so it is clamped first; e.g. max 15
        // and streamVolume 22 set the stream to 15, and the player carries the rest.
        val currentStreamVolume = streamVolume.coerceIn(0, max)
        // Writes only on a real change, with flag 0 so no system volume UI appears; a
        // SecurityException from the platform is logged and the change skipped.
        if (currentStreamVolume != (audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0)) {
            try {
                Log.debug(this@VolumeHelper, "set volume to audio manager, volume=$currentStreamVolume")
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, currentStreamVolume, 0)
            } catch (ex: SecurityException) {
                Log.error(this, ex)
            }
        }

    }

    private fun applyPlayerVolume() {
        if (isGainEnabled()) {
            // Player volume stays 1.0 up to the stream maximum and follows the level above it,
            // e.g. level 1.4 sends 1.4; unchanged values are not resent.
            val playerVolume = _volumeLevel.takeIf { it > 1.0F } ?: 1f
            if (playerVolume != lastPlayerVolume) {
                Log.debug(this, "set volume to player, volume=${playerVolume}")
                setPlayerVolume.invoke(playerVolume)
                lastPlayerVolume = playerVolume
            }
        }
    }

    private fun applyStreamDelta(delta: Int, max: Int) {
        // With max 15, volume 14 and delta +3, gain allows 17 and a level of about 1.13; without
        // gain the result stops at 15 and 1.0.
        streamVolume = (streamVolume + delta).coerceIn(0, volumeMultiplier * max)
        _volumeLevel = streamVolume.toFloat() / max
    }

    private fun applyGainDelta(delta: Float, max: Int) {
        _volumeLevel = (_volumeLevel + delta).coerceIn(0F, volumeMultiplier.toFloat())
        // The stream step is truncated, e.g. level 0.5 + 0.07 = 0.57 with max 15 gives step 8.
        streamVolume = (_volumeLevel * max).toInt()
    }

    fun changeGain(delta: Float) {
        // The maximum is read once per change so the delta and the write use the same value.
        val max = maxStreamVolume
        applyGainDelta(delta, max)
        applyStreamVolume(max)
        applyPlayerVolume()
    }

    fun changeStreamVolume(delta: Int) {
        val max = maxStreamVolume
        applyStreamDelta(delta, max)
        applyStreamVolume(max)
        applyPlayerVolume()
    }
}
