package com.talnemex.eventbasedplayer.state

/**
 * What the player controller is doing; ERROR is an idle state reached through a playback error.
 */
enum class PlaybackStatus {
    IDLE,
    LOADING,
    PAUSED,
    PLAYING,
    ERROR
}
