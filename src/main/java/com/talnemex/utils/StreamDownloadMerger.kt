/*
 * Builds the player listener list for a stream by taking the playback trackers and appending the
 * item's download listener when one exists.
 */
package com.talnemex.utils

import app.player.events2.PlayerListener
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.StreamItem

object StreamDownloadMerger {
    /**
     * Returns null when the downloads feature is off, so no download listener is looked up.
     */
    private fun findDownload(id: String) =
        if (DownloadsManager.featureEnabled) {
            DownloadsManager.getDownloadListener(id)
        } else {
            null
        }

    fun getStreamsWithDownload(stream: StreamItem, content: PlayableContent): List<PlayerListener> {
        val baseTrackers = PlaybackTrackers.collectTrackers(stream, content)
        val downloadTracker = findDownload(content.id)
        // The download listener goes last, after all base trackers.
        return if (downloadTracker != null) {
            baseTrackers + downloadTracker
        } else {
            baseTrackers
        }
    }
}
