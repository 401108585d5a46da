/*
 * Wraps one episode as a row in a series episode list, adding its playback info, watched
 * percentage and selection flag. The id, slug and identity are copied from the wrapped
 * EpisodeItem, so two rows for the same episode compare as the same content.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.EpisodeDto
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto

data class EpisodeInSeriesItem(
    val episode: EpisodeItem,
    val playableInfo: PlayableContentInfo,
    val watchedPercents: Int,
    val selected: Boolean
) : SortableItem, PlayableContentProvider, IdentifiableItem {

    override val id: String = episode.id

    override val slug: String = episode.slug

    override val identity = episode.identity

    override val playableContentInfo: PlayableContentInfo get() = playableInfo

    companion object {
        /**
         * Builds both the episode and its playable info from the same three DTOs; every new row
         * starts at 0 percent watched and unselected.
         */
        fun fromDtos(dto: EpisodeDto, seasonDto: SeasonDto, seriesDto: SeriesDetailsDto) =
            EpisodeInSeriesItem(
                episode = EpisodeItem.fromDtos(dto, seasonDto, seriesDto),
                playableInfo = PlayableContentInfo.fromSeries(seriesDto, dto, seasonDto),
                watchedPercents = 0,
                selected = false
            )
    }
}
