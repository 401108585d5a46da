/*
 * Screen action that asks the view for a download quality, then saves that choice, starts playback
 * and queues the movie download in a presenter coroutine.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.v3.items.MovieDetailsItem

private class DownloadMovieAction(
    private val presenter: OnlinePlayerScreenPresenter,
    private val item: MovieDetailsItem
) : (OnlinePlayerScreen) -> Unit {
    override fun invoke(view: OnlinePlayerScreen) {
        // All steps below run inside the quality-selection callback, not when invoke is called.
        view.selectDownloadQuality {
            DownloadQualityPreference.value = it
            view.playContent()
            presenter.launchOrThrow {
                DownloadsManager.queueOrStartMovieDownload(item)
            }
        }
    }
}
