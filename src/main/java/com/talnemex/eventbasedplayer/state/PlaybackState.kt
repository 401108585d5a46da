/*
 * Immutable snapshot of one active playback: video size and scaling, track lists, progress, pause
 * and buffering flags, subtitle text and QOS.
 */
package com.talnemex.eventbasedplayer.state

import com.talnemex.libmediaplayercommon.base.player.PlayerQOS

data class PlaybackState(
    val videoSize: Size,
    val scaleType: PlayerScaleType,
    val tracksInfo: TracksInfo,
    val isDvbPlayback: Boolean,
    val progress: Progress?,
    val paused: Boolean,
    val canSwitchScaleTo: PlayerScaleType?,
    val buffering: Boolean,
    val timedText: String?,
    val qos: PlayerQOS
)
