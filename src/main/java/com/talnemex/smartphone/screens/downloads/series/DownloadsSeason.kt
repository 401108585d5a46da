/*
 * Builds a season row for the downloads screen from a season item. It attaches each episode's
 * download state, looked up by episode id, and flags whether any episode is still not downloaded.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.difflist.Identifiable
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.v3.items.SeasonItem

data class DownloadsSeason(
        override val id: String,
        val number: Int,
        val episodes: List<DownloadsEpisode>,
        val hasEpisodesToDownload: Boolean
) : Identifiable {

    companion object {
        /**
         * With no info map, or no entry for an episode, that episode's downloadInfo is null, so it
         * counts as still to download.
         */
        fun fromSeason(item: SeasonItem, info: Map<String, DownloadItem.Episode>? = null): DownloadsSeason {
            val episodes = item.episodes.map {
                DownloadsEpisode(
                        episode = it.episode,
                        playableContentInfo = it.playableContentInfo,
                        watchedPercents = it.watchedPercents,
                        downloadInfo = info?.get(it.id)?.info
                )
            }
            return DownloadsSeason(
                    id = item.id,
                    number = item.number,
                    episodes = episodes,
                    // at least one episode has not been downloaded yet
                    hasEpisodesToDownload = episodes.any { it.downloadInfo == null }
            )
        }
    }
}
