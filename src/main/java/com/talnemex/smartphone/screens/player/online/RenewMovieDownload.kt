/*
 * Refreshes the expiration time of the movie's existing download. If no download exists for its
 * id, it does nothing.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.items.MovieDetailsItem

suspend fun renewMovieDownload(item: MovieDetailsItem) {
    DownloadsManager.getItem(item.id)?.let {
        DownloadsManager.refreshExpirationTimeForItem(it)
    }
}
