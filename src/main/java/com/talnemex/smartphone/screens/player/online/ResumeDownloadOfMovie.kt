/*
 * A suspending shortcut that asks DownloadsManager to resume the movie's download by its id.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.items.MovieDetailsItem

suspend fun resumeDownloadOfMovie(item: MovieDetailsItem) {
    DownloadsManager.resumeDownload(item.id)
}
