/*
 * Models cast playback as either idle or active. Active means buffering, ended, or playing with
 * optional progress and a paused flag.
 */
package com.talnemex.smartphone.features.chromecast

import com.talnemex.eventbasedplayer.state.Progress

sealed class PlaybackState {
    object IdleState : PlaybackState()

    sealed class ActiveState : PlaybackState() {
        object BufferingState : ActiveState()
        object EndedState : ActiveState()

        data class Playback(
            val progress: Progress?,
            val paused: Boolean
        ) : ActiveState()
    }
}
