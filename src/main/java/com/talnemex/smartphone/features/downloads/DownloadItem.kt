/*
 * Represents a downloaded movie, series episode or audio show part as a sortable list item. Each
 * kind wraps a DownloadInfo, from which id and slug are read, and builds its ContentIdentity from
 * that id. Stream DRM data and the renew-failed flag are declared once here for all kinds.
 */
package com.talnemex.smartphone.features.downloads

import android.content.res.Resources
import com.talnemex.difflist.SortableItem
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.Image

sealed class DownloadItem : SortableItem {
    abstract val name: String
    abstract val identity: ContentIdentity
    abstract val subtitle: String?
    abstract val preview: Image?
    abstract val info: DownloadInfo
    abstract val streamInfo: StreamInfo
    abstract val renewFailed: Boolean

    /**
     * The value is computed once per instance. A missing video width gives null, and a width of
     * 1280 maps to HD.
     */
    val quality by lazy { info.videoWidth?.let { DownloadQuality.findByWidth(it) } }

    override val id: String
        get() = info.id

    override val slug
        get() = info.slug

    data class Movie(
        override val name: String,
        val genre: String?,
        override val preview: Image?,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
        override val renewFailed: Boolean
    ) : DownloadItem() {
        /**
         * Constructor properties are set before body initializers, so id can already read info
         * here.
         */
        override val identity = ContentIdentity.ofMovie(id)
        override val subtitle: String? = null
    }

    data class Episode(
        override val name: String,
        override val preview: Image?,
        val seriesName: String,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val seriesId: String?,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
        override val renewFailed: Boolean
    ) : DownloadItem() {
        override val identity = ContentIdentity.ofEpisode(id)
        override val subtitle = seriesId

        fun formatSeasonAndEpisode(resources: Resources): String? {
            // Both numbers must be present, otherwise the result is null. For season 2, episode 5,
            // the strings "2" and "5" are passed to the format.
            return if (seasonNumber != null && episodeNumber != null) {
                resources.getString(
                    StringResourceIds.season_and_episode_format,
                    seasonNumber.toString(),
                    episodeNumber.toString()
                )
            } else {
                null
            }
        }
    }

    data class AudioShowPart(
        override val name: String,
        override val preview: Image?,
        val showName: String,
        val partNumber: Int?,
        val showId: String,
        override val info: DownloadInfo,
        override val streamInfo: StreamInfo,
        override val renewFailed: Boolean
    ) : DownloadItem() {
        override val identity = ContentIdentity.ofAudioshowPart(id)
        override val subtitle = showId

        /**
         * Unlike the episode format, the part number is passed as an Int. A null part number gives
         * null.
         */
        fun formatPartNumber(resources: Resources) = partNumber?.let {
            resources.getString(StringResourceIds.part_number, it)
        }
    }

    /**
     * Holds the allowed DRM list, plus an optional DRM type and protocol, for a download's stream.
     */
    data class StreamInfo(val allowedDrm: List<String>, val drmType: String?, val protocol: String?)
}
