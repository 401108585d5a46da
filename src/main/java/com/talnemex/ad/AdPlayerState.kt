/*
 * Models the ad player as idle or active. Idle may set contentPlaybackAllowed, which otherwise
 * defaults to false, so Active always reports false. Active carries the web player setup, display
 * flags and callbacks for ad sequence and chunk boundaries.
 */
package com.talnemex.ad

sealed class AdPlayerState {
    open val contentPlaybackAllowed = false

    data class Idle(override val contentPlaybackAllowed: Boolean = false) : AdPlayerState()
    data class Active(
        val webPlayerUrl: String,
        val webPlayerParams: AdWebPlayerParams,
        val controlsVisible: Boolean,
        val isLoading: Boolean,
        val adsPaused: Boolean,
        val onAdSequenceStarted: () -> Unit,
        val onAdSequenceCompleted: () -> Unit,
        val onAdChunkStarted: () -> Unit,
        val onAdChunkCompleted: () -> Unit
    ) : AdPlayerState()
}
