package com.talnemex.smartphone.screens.player.holders

import android.view.View
import androidx.core.view.isVisible
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState

/**
 * Fades the player controls overlay in while the controls are shown and out while they are
 * hidden. A fullscreen change applies the current visibility at once.
 */
class ControlsAnimator(private val overlay: View) {
    private var shown = overlay.isVisible

    fun update(state: PlayerControllerState) {
        val show = state.controlsState !is PlayerOverlayState.Hidden
        if (show == shown) return
        shown = show
        overlay.animate().cancel()
        if (show) {
            overlay.alpha = 0f
            overlay.isVisible = true
            overlay.animate().alpha(1f).setDuration(FADE_MS).start()
        } else {
            overlay.animate().alpha(0f).setDuration(FADE_MS).withEndAction { overlay.isVisible = false }.start()
        }
    }

    fun update(fullscreen: Boolean) {
        overlay.animate().cancel()
        overlay.alpha = 1f
        overlay.isVisible = shown
    }

    private companion object {
        const val FADE_MS = 200L
    }
}
