/*
 * Turns the player's track list into bandwidth options for a quality picker. fromTracks keeps only
 * video tracks and finds the playing track by exact bitrate. It finds the selected track by auto
 * flag or nearest bitrate, then maps each track with a short quality label.
 */
package com.talnemex.eventbasedplayer.state

import android.text.TextUtils
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import kotlin.math.abs

data class PlayerBandwidth(
    val name: String,
    val shortName: String,
    val bitrate: Int,
    val isAudioOnly: Boolean,
    val isAuto: Boolean,
    val active: Boolean,// true if current playback bitrate == this bitrate
    val selected: Boolean// true for the track closest to the requested bitrate (or the auto track)
) {
    companion object {

        /**
         * Only 720p and 1080p get their own labels; any other name becomes UHD or SD, so 480p
         * gives SD.
         */
        private fun toQualityLabel(trackName: String): String = when (trackName) {
            "720p" -> "720"
            "1080p" -> "1080"
            else -> if (isUhdResolution(trackName)) "UHD" else "SD"
        }

        /**
         * Only names that start with a digit and are longer than four characters count, so 2160p
         * is UHD.
         */
        private fun isUhdResolution(trackName: String): Boolean =
            !TextUtils.isEmpty(trackName) && trackName[0].isDigit() && trackName.length > 4

        fun fromTracks(
            infos: List<PlayerTrackInfo>,
            bitrate: Int,
            cleanBitrate: Int
        ): List<PlayerBandwidth> =
            infos
                .filter { info -> info.isVideoTrack }
                .let { list ->
                    val currentTrackPb = list.firstOrNull { info -> info.bitrate == cleanBitrate }
                    // With a bitrate of 0 the auto track wins, else the playing track. Otherwise
                    // the nearest bitrate wins, first on ties, so 2500 among 1000 and 3000 picks
                    // 3000.
                    val selectedTrackPb =
                        if (bitrate == 0) {
                            list.firstOrNull { info -> info.isAuto } ?: currentTrackPb
                        } else {
                            list.minByOrNull { info -> abs(info.bitrate - bitrate) }
                        }
                    list
                        .map { info ->
                            PlayerBandwidth(
                                name = info.name,
                                shortName = toQualityLabel(info.name),
                                bitrate = info.bitrate,
                                isAudioOnly = info.isAudio,
                                isAuto = info.isAuto,
                                active = currentTrackPb != null && currentTrackPb.bitrate == info.bitrate,
                                selected = selectedTrackPb != null && selectedTrackPb.bitrate == info.bitrate
                            )
                        }
                }
    }
}
