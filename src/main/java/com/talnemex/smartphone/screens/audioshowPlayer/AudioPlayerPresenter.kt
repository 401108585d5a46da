/*
 * Connects the player view to MediaControllerManager. Once the view is attached, each
 * playback-info update is mapped through MediaStateMapper and pushed to the view with runOnView.
 * The controller is also refreshed whenever the HUD reports it opened. The control methods forward
 * straight to MediaControllerManager.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.libhud.HudController
import com.talnemex.libhud.HudState
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxObservable
import com.talnemex.smartphone.screens.audioshowPlayer.state.mapping.MediaStateMapper
import com.talnemex.utils.MediaControllerManager

class AudioPlayerPresenter : MvpPresenter<AudioStateListener>(), PlayerControls {
    override fun onViewAttached() {
        super.onViewAttached()
        // Each emission is converted by the mapper's extension function inside
        // with(MediaStateMapper) and then delivered to the view as onStateChanged.
        addTask(MediaControllerManager.observePlaybackInfo().toRxObservable(onNext = { mediaInfo ->
            runOnView {
                onStateChanged(with(MediaStateMapper) { mediaInfo.mapControllerState() })
            }
        }))
        addTask(
            HudController.hudStateObservable.toRxObservable(onNext = {
                when (it) {
                    // Only OPENED triggers a refresh, and all other HUD states are ignored.
                    HudState.OPENED -> MediaControllerManager.refresh()
                    else -> {
                    }
                }
            })
        )
    }

    override fun stop() {
        MediaControllerManager.stop()
    }

    override fun play() {
        MediaControllerManager.play()
    }

    override fun pause() {
        MediaControllerManager.pause()
    }

    override fun skipToNext() {
        MediaControllerManager.skipToNext()
    }

    override fun skipToPrevious() {
    }

    override fun rewind(direction: RewindDirection) {
        // Rewind does not seek by time. The direction is turned into a queue index by
        // directionToIndex, and playback skips to that queue item.
        MediaControllerManager.skipToQueueItem(MediaStateMapper.directionToIndex(direction))
    }

    override fun seekTo(position: Int) {
        // The Int position is widened to Long for the controller call.
        MediaControllerManager.seekTo(position.toLong())
    }
}
