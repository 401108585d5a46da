/*
 * Player state is either Idle or Loaded, with playback, metadata and extras supplied together.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state

sealed class AudioPlayerState {
    class Loaded(
        val playbackState: AudioPlaybackState,
        val metadata: AudioContentMetadata,
        val extras: AudioContentExtras,
    ) : AudioPlayerState()

    object Idle : AudioPlayerState()
}
