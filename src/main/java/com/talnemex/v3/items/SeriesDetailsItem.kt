/*
 * Holds a series' seasons of episodes and tracks which episodes are marked selected, exposing the
 * first selected one's playable content. Selection changes produce a new copy rather than
 * mutating, so each copy computes its own lazy content info.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.SeriesDetailsDto

data class SeriesDetailsItem(
    val seasons: List<SeasonItem>,
    val info: BaseVodInfo,
    val shouldShowSeasonsTabsView: Boolean
) : Identifiable, PlayableContentProvider {

    override val id = info.id
    /**
     * This is computed once per instance. It stays correct because selectEpisode returns a new
     * copy instead of changing this one.
     */
    override val playableContentInfo by lazy {
        seasons.flatMap { it.episodes }
            .firstOrNull { it.selected }
            ?.playableContentInfo
    }

    /**
     * Every episode is rewritten, so a null id or an id that matches nothing clears all
     * selections.
     */
    fun selectEpisode(id: String?) =
        copy(
            seasons = seasons.map {
                it.copy(
                    episodes = it.episodes.map { episode ->
                        episode.copy(selected = episode.id == id)
                    }
                )
            }
        )

    fun hasEpisode(id: String) = seasons.any { season -> season.episodes.any { it.id == id } }

    companion object {
        /**
         * Season tabs appear only when the server asks for headers and there are at least two
         * seasons.
         */
        fun fromDto(dto: SeriesDetailsDto) =
            SeriesDetailsItem(
                info = BaseVodInfo.fromSeriesDetails(dto),
                seasons = dto.seasons.map { SeasonItem.create(it, dto) },
                shouldShowSeasonsTabsView = dto.showSeasonHeaders && dto.seasons.size > 1
            )
    }
}
