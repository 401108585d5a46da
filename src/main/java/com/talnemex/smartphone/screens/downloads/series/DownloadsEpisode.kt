/*
 * Wraps an episode with its playback info, watched percentage and optional download state for the
 * downloads series list.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.difflist.Identifiable
import com.talnemex.offline.DownloadInfo
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.PlayableContentProvider
import com.talnemex.v3.items.EpisodeItem

data class DownloadsEpisode(
        val episode: EpisodeItem,
        override val playableContentInfo: PlayableContentInfo,
        val watchedPercents: Int,
        val downloadInfo: DownloadInfo?
) : Identifiable, PlayableContentProvider, IdentifiableItem {
    /**
     * Id and identity come from the wrapped episode, so list diffing matches rows by episode.
     */
    override val id = episode.id
    override val identity: ContentIdentity = episode.identity
}
