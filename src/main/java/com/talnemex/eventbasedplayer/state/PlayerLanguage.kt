/*
 * Builds audio and subtitle language entries from player tracks, keeping only tracks of one
 * numeric track type per list, in their given order.
 */
package com.talnemex.eventbasedplayer.state

import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo

data class PlayerLanguage(
    val id: Int,
    val trackName: String?,
    val active: Boolean,
    val type: Type,
    val code: String?
) {
    /**
     * Tells which list an entry came from, as set by the factory that built it.
     */
    enum class Type {
        AUDIO,
        SUBTITLES
    }

    // "und" is the ISO 639-2 code for an undetermined language
    val isUndefined: Boolean = (code.isNullOrBlank() || code == "und")

    companion object {
        fun fromAudioTracks(infos: List<PlayerTrackInfo>): List<PlayerLanguage> =
            collectLanguages(
                infos,
                2,
                Type.AUDIO
            )

        fun fromSubtitleTracks(infos: List<PlayerTrackInfo>): List<PlayerLanguage> =
            collectLanguages(
                infos,
                3,
                Type.SUBTITLES
            )

        // Null names and languages become empty strings, so a track with no language still yields
        // an entry whose isUndefined is true; active mirrors the track's isPlayback flag.
        private fun collectLanguages(
            trackInfoList: List<PlayerTrackInfo>,
            trackType: Int,
            type: Type
        ): List<PlayerLanguage> {
            return trackInfoList.filter { info ->
                info.trackType == trackType
            }.map { info ->
                PlayerLanguage(
                    id = info.id,
                    trackName = info.name ?: "",
                    active = info.isPlayback,
                    type = type,
                    code = info.language ?: ""
                )
            }
        }
    }
}
