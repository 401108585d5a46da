/*
 * Pauses a movie's download through the downloads manager, keyed by the item's id.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.items.MovieDetailsItem

private suspend fun pauseMovieDownload(item: MovieDetailsItem) {
    DownloadsManager.pauseDownload(item.id)
}
