/*
 * Stateless singleton action that tells the given screen to play its content.
 */
package com.talnemex.smartphone.screens.player.online

object PlayContentAction : (OnlinePlayerScreen) -> Unit {
    override fun invoke(view: OnlinePlayerScreen) {
        view.playContent()
    }
}
