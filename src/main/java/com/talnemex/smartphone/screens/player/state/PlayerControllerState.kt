/*
 * Describes what the player controller is doing as a sealed set of states. Each state gives a
 * surface listener, which may be null, and the overlay state for the controls.
 */
package com.talnemex.smartphone.screens.player.state

import com.talnemex.ad.AdPlayerState
import com.talnemex.coroutineplayer.core.PlayerListener
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.smartphone.features.chromecast.PlaybackState.ActiveState
import com.talnemex.smartphone.playerstate.QualityState

sealed class PlayerControllerState {
    abstract val surfaceCallbacks: PlayerListener?
    abstract val controlsState: PlayerOverlayState

    /**
     * Starting state: no surface listener, and expanded controls with the related list collapsed
     * and an empty quality grid.
     */
    object DefaultState : PlayerControllerState() {
        override val surfaceCallbacks: PlayerListener? = null
        override val controlsState: PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls =
            PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Controls(
                relatedExpanded = false,
                optionsState = QualityState.GridState(emptyList())
            )
    }

    data class Loading(
        override val surfaceCallbacks: PlayerListener?,
        override val controlsState: PlayerOverlayState
    ) : PlayerControllerState()

    /**
     * Idle can carry a BlockingType from the enum below, or null.
     */
    data class Idle(
        override val surfaceCallbacks: PlayerListener?,
        override val controlsState: PlayerOverlayState,
        val blockingType: BlockingType?
    ) : PlayerControllerState()

    /**
     * Advertising and Playback require a non-null surface listener, while Loading and Idle accept
     * null.
     */
    data class Advertising(
        val adState: AdPlayerState.Active,
        override val surfaceCallbacks: PlayerListener,
        override val controlsState: PlayerOverlayState
    ) : PlayerControllerState()

    data class ChromecastPlayback(
        override val controlsState: PlayerOverlayState,
        val playback: ActiveState.Playback
    ) : PlayerControllerState() {
        /**
         * Chromecast playback always reports no surface listener.
         */
        override val surfaceCallbacks: PlayerListener? = null
    }

    data class Playback(
        override val surfaceCallbacks: PlayerListener,
        override val controlsState: PlayerOverlayState,
        val playback: PlaybackState,
        val isSecure: Boolean,
        val isIviPlayer: Boolean
    ) : PlayerControllerState()

    /**
     * The three values an Idle state's blockingType can take.
     */
    enum class BlockingType {
        TooManyStreams,
        PlaybackError,
        Offline
    }
}
