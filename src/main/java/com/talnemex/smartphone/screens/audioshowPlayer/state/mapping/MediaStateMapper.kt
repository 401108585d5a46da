/*
 * Converts a media controller's playback snapshot into the screen's AudioPlayerState. A null
 * snapshot yields Idle; otherwise private extension functions map the playback state, metadata and
 * extras, and the results are combined into Loaded. A rewind direction can also be turned into an
 * index here.
 */
package com.talnemex.smartphone.screens.audioshowPlayer.state.mapping

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentMetadata
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlaybackState
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioPlayerState
import com.talnemex.utils.MediaControllerManager

object MediaStateMapper {
    /**
     * Missing id, title and subtitle become empty strings, while authors stays nullable.
     * MediaMetadataCompat.getLong returns 0 for absent keys, so a missing duration or track key
     * reads as 0.
     */
    private fun MediaMetadataCompat.mapMetadata() = AudioContentMetadata(
        id = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: "",
        title = getString(MediaMetadataCompat.METADATA_KEY_TITLE) ?: "",
        subtitle = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE) ?: "",
        duration = getLong(MediaMetadataCompat.METADATA_KEY_DURATION),
        logo = getBitmap(MediaMetadataCompat.METADATA_KEY_ART),
        authors = getString(MediaMetadataCompat.METADATA_KEY_AUTHOR),
        trackNumber = getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER),
        numberTracks = getLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS)
    )

    private fun PlaybackStateCompat.mapPlaybackState() = AudioPlaybackState(
        state = state,
        position = position,
        bufferedPosition = bufferedPosition
    )

    /**
     * FORWARD maps to 0 and every other direction maps to 1.
     */
    fun directionToIndex(direction: RewindDirection) =
        if (direction == RewindDirection.FORWARD) 0 else 1

    /**
     * The function can be called on a null receiver, and that null receiver is how the Idle case
     * is reached.
     */
    fun MediaControllerManager.PlaybackInfo?.mapControllerState(): AudioPlayerState =
        if (this != null) {
            AudioPlayerState.Loaded(
                playbackState = state.mapPlaybackState(),
                metadata = metadata.mapMetadata(),
                // Without readable extras the content is treated as a TV channel
                extras = extras?.let { AudioContentExtras.fromBundle(it) }
                    ?: AudioContentExtras(type = AudioContentExtras.Type.TV_CHANNEL)
            )
        } else AudioPlayerState.Idle
}
