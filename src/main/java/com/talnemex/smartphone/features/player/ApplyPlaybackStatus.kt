/*
 * Extension that forwards a playback status and optional progress to the controller's video state.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.eventbasedplayer.state.PlaybackStatus
import com.talnemex.eventbasedplayer.state.Progress

fun PlayerController.applyPlaybackStatus(status: PlaybackStatus, progress: Progress?) =
    videoState.updateState(status, progress)
