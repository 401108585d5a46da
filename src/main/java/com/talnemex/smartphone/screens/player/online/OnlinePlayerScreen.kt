/*
 * The contract a player screen offers to actions: closing, state updates, playback, opening links,
 * toasts and a quality prompt, plus a pin validator and a router.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.screens.player.state.OnlinePlayerScreenState
import com.talnemex.v3.contract.FilterScreen
import com.talnemex.v3.navigation.Router

interface OnlinePlayerScreen {

    val pinCodeValidator: FilterScreen

    val navigator: Router

    fun closeScreen()

    fun setPlayerState(state: OnlinePlayerScreenState)

    fun playContent()

    fun openUrl(url: String)

    fun showToast(text: String, duration: Int)

    /**
     * The chosen quality arrives through the callback, not as a return value.
     */
    fun selectDownloadQuality(callback: (DownloadQuality) -> Unit)
}
