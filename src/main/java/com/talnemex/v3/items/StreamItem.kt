/*
 * Turns a StreamDto into a StreamItem, filling defaults for missing fields and deriving the DRM
 * flag and scheme from the DRM type string.
 */
package com.talnemex.v3.items

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import com.talnemex.v3.dto.AdsParamsItem
import com.talnemex.v3.dto.StreamDto
import java.util.concurrent.TimeUnit

data class StreamItem(
    val url: String,
    val protocol: String,
    val lastVideoOffsetMs: Int,
    val licenseServer: String?,
    val drmType: String?,
    val ads: AdsParamsItem?,
    val heartbeat: HeartbeatInfoItem?,
    val multipleHeartbeats: List<HeartbeatConfig>?,
    val analytics: PlayerAnalyticsInfoItem?,
    val streamPlayer: StreamPlayerItem?
) {
    /**
     * False for a null, blank or "spbtvcas" type, and true for any other value.
     */
    val drmRequired: Boolean = !drmType.isNullOrBlank() && drmType != "spbtvcas"
    /**
     * Only the exact lowercase names map to a scheme, so "Widevine" or an unknown type gives
     * DRM_NONE while drmRequired can still be true.
     */
    val drmSchemeType: Int = drmSchemeTypeOf(drmType)

    companion object {
        fun drmSchemeTypeOf(type: String?) = when (type) {
            "widevine" -> ProxyMediaPlayer.DRM_WIDEVINE
            "verimatrix" -> ProxyMediaPlayer.DRM_VMX
            "clearkey" -> ProxyMediaPlayer.DRM_CLEARKEY
            else -> ProxyMediaPlayer.DRM_NONE
        }

        // A missing url or protocol becomes "", and a blank license server becomes null. The
        // offset is converted through Long and then narrowed to Int, so 90 s becomes 90000 ms.
        // Heartbeat configs that map to null are dropped, and a missing list stays null.
        fun fromDto(dto: StreamDto): StreamItem = StreamItem(
            url = dto.url.orEmpty(),
            protocol = dto.protocol.orEmpty(),
            lastVideoOffsetMs = TimeUnit.SECONDS.toMillis(dto.latestVideoOffsetSec.toLong()).toInt(),
            licenseServer = dto.drm?.licenseServer?.takeIf { it.isNotBlank() },
            drmType = dto.drm?.type,
            ads = AdsParamsItem.from(dto.ads),
            heartbeat = HeartbeatInfoItem.fromDto(dto.heartbeat),
            multipleHeartbeats = dto.multipleHeartbeats?.mapNotNull { HeartbeatConfig.fromDto(it) },
            analytics = PlayerAnalyticsInfoItem.fromDto(dto.analytics),
            streamPlayer = StreamPlayerItem.fromDto(dto.player)
        )
    }
}
