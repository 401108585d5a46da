/*
 * Screen action that hands its stored URL to the view to open.
 */
package com.talnemex.smartphone.screens.player.online

private class OpenUrlAction(private val url: String) : (OnlinePlayerScreen) -> Unit {
    override fun invoke(view: OnlinePlayerScreen) {
        view.openUrl(url)
    }
}
