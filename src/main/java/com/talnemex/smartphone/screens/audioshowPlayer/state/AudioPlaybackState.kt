/*
 * Snapshot of playback: a state code plus play and buffered positions.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

data class AudioPlaybackState(
    val state: Int,
    val position: Long,
    val bufferedPosition: Long,
)
