/*
 * Collects ad states, switching the source by cast state. While casting is active, a fixed idle ad
 * state that allows content playback is emitted. Otherwise the ads manager's state stream is used.
 * Each collected state is logged and applied to the controller.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.ad.AdPlayerState
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.smartphone.features.chromecast.PlaybackState
import com.talnemex.utils.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

internal suspend fun CoroutineScope.observeAdAndCastStates(playerController: PlayerController) {
    playerController.run {
        (chromecastPlayer?.playerStateFlow?.distinctUntilChanged() ?: flowOf(PlaybackState.IdleState)).flatMapLatest { playbackState ->
            chromecastState = playbackState
            when (playbackState) {
                is PlaybackState.ActiveState -> {
                    if (playbackState is PlaybackState.ActiveState.Playback) {
                        // The pending ad position is only overwritten when a position is found.
                        findAdPosition(playbackState.progress)?.let {
                            pendingAdPosition = it
                        }
                    }

                    // An active cast session always yields an idle ad state that lets the content play.
                    flowOf(AdPlayerState.Idle(contentPlaybackAllowed = true))
                }
                else -> adsManager.interact().toFlow()
            }
        }.collect { adState ->
            Log.debug(
                this@observeAdAndCastStates,
                "observeState() adState = ${adState::class.java.name} chromecastState=${chromecastState}"
            )
            applyAdState(adState)
        }
    }
}
