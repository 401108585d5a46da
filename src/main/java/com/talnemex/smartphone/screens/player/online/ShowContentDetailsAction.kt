/*
 * Screen action that opens content details using the stored DownloadsEpisode's identity.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.screens.downloads.series.DownloadsEpisode

private class ShowContentDetailsAction(private val it: DownloadsEpisode) : (OnlinePlayerScreen) -> Unit {
    override fun invoke(view: OnlinePlayerScreen) {
        // Here it is the constructor field, not a lambda parameter.
        view.navigator.showContentDetails(it.identity)
    }
}
