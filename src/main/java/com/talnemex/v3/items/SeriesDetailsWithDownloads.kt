/*
 * A download-aware version of the series details, created from SeriesDetailsItem through
 * fromDetails, which converts the seasons and keeps the first selected episode's id. The
 * withProgressAndDownloads method then returns a copy with each episode's watch progress and
 * download state looked up by episode id. Selection is kept as a single id, which both
 * playableContentInfo and nextEpisode resolve against all seasons flattened in order.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.downloads.series.DownloadsEpisode
import com.talnemex.smartphone.screens.downloads.series.DownloadsSeason

data class SeriesDetailsWithDownloads(
    val seasons: List<DownloadsSeason>,
    val info: BaseVodInfo,
    val vote: VoteItem? = null,
    val shouldShowSeasonsTabsView: Boolean,
    val selectedEpisodeId: String?
) : Identifiable, PlayableContentProvider {

    override val id = info.id

    /**
     * This is null when no episode is selected or the id is not found. It is computed lazily once
     * per copy.
     */
    override val playableContentInfo by lazy {
        selectedEpisodeId?.let {
            seasons.flatMap { it.episodes }
                .firstOrNull { it.id == selectedEpisodeId }
                ?.playableContentInfo
        }
    }

    /**
     * An episode missing from the progress map gets 0, and one missing from the downloads map gets
     * null. The vote is replaced even when item is null.
     */
    fun withProgressAndDownloads(
        watchProgresses: Map<String, Int>,
        downloadInfos: Map<String, DownloadInfo>,
        item: VoteItem?
    ) = copy(
        seasons = seasons.map { season ->
            season.copy(
                episodes = season.episodes.map { episode ->
                    episode.copy(
                        watchedPercents = watchProgresses[episode.id] ?: 0,
                        downloadInfo = downloadInfos[episode.id]
                    )
                }
            )
        },
        vote = item
    )

    /**
     * Episodes are flattened across seasons, so the next episode may start a new season. With
     * seasons of 3 and 2 episodes, selecting the third returns the second season's first episode,
     * and selecting the last returns null.
     */
    val nextEpisode: DownloadsEpisode?
        get() {
            val allEpisodes = seasons.flatMap { it.episodes }
            val currentIndex = allEpisodes.indexOfFirst { it.id == selectedEpisodeId }
            // Without this check, index -1 plus 1 would return the very first episode when nothing
            // matches.
            if (currentIndex == -1) {
                return null
            }
            return allEpisodes.getOrNull(currentIndex + 1)
        }

    /**
     * This is false whenever the downloads feature is off, no matter what the episodes hold.
     */
    val hasDownloadedEpisodes
        get() =
            DownloadsManager.featureEnabled && seasons.any { season ->
                season.episodes.any { it.downloadInfo?.isCompleted == true }
            }

    companion object {
        /**
         * The vote starts null and is set only by withProgressAndDownloads.
         */
        fun fromDetails(details: SeriesDetailsItem) =
            SeriesDetailsWithDownloads(
                seasons = details.seasons.map { DownloadsSeason.fromSeason(it) },
                shouldShowSeasonsTabsView = details.shouldShowSeasonsTabsView,
                info = details.info,
                selectedEpisodeId = details.seasons.flatMap { it.episodes }
                    .firstOrNull { it.selected }
                    ?.id
            )
    }
}
