/*
 * Builds a MediaMetadataCompat from the item's id, texts, artwork, duration and place in the track
 * list, then hands it to the given session in one call.
 */
package com.talnemex.libmediaplayercommon.base.player.utils

import android.graphics.Bitmap
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * Writes what is playing into a media session, for the lock screen and notification.
 */
object MediaSessionMetadata {
    fun setMetadata(
        session: MediaSessionCompat,
        id: String?,
        title: String?,
        subtitle: String?,
        artwork: Bitmap?,
        durationMs: Long?,
        artist: String?,
        trackNumber: Long,
        trackCount: Long
    ) {
        // The title fills both the title and the display title keys; an unknown duration is stored
        // as -1 rather than left out, and a null id, text or bitmap goes to the builder as it is.
        val metadata = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, id)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, subtitle)
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, artwork)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMs ?: -1L)
            .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber)
            .putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, trackCount)
            .build()
        session.setMetadata(metadata)
    }
}
