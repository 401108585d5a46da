/*
 * Top-level player state: idle (optionally after an error), stopped, or active with its playback
 * snapshot.
 */
package com.talnemex.eventbasedplayer.state

sealed class PlayerStatus {
    data class Idle(val causedByError: Boolean = false) : PlayerStatus()
    object Stopped : PlayerStatus()
    data class Active(val playbackState: PlaybackState) : PlayerStatus()
}
