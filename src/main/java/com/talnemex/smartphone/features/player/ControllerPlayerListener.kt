/*
 * Bridges player listener callbacks. Surface and size changes go straight to the coroutine player.
 * A layout change first notifies the controller, and then drops the player's surface if the HUD is
 * hidden.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.coroutineplayer.core.CoroutinePlayer
import com.talnemex.coroutineplayer.core.PlayerListener
import com.talnemex.eventbasedplayer.state.Size
import com.talnemex.libhud.HudController
import com.talnemex.libmediaplayercommon.base.player.SurfaceAdapter

internal class ControllerPlayerListener(
    private val player: CoroutinePlayer,
    private val controller: PlayerController
) : PlayerListener {

    override fun onSurfaceChanged(surface: SurfaceAdapter) = player.setSurface(surface)

    override fun onSizeChanged(size: Size) = player.notifySize(size)

    override fun onLayoutChanged() {
        controller.onPlayerLayoutChanged()
        // The surface is cleared after the controller has handled the layout.
        if (!HudController.isHudVisible) {
            player.clearSurface()
        }
    }
}
