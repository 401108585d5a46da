/*
 * Passes the whole movie item, not only its id, to the downloads manager's queue-or-start call.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.items.MovieDetailsItem

private suspend fun queueMovieDownload(item: MovieDetailsItem) {
    DownloadsManager.queueOrStartMovieDownload(item)
}
