package com.talnemex.v3.holders

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import app.ui.view.setVisible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState
import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.smartphone.screens.player.state.PlayerControllerState

/**
 * Buttons over the player (screen_player's accessibilityOverlayRoot) for screen-reader users, who
 * cannot use the player's gestures: play or pause, previous or next channel or episode, and
 * maximize, minimize or close the player. Shown only while touch exploration is on.
 */
class PlayerAccessibilityOverlayHolder(
    container: View,
    togglePlayPause: () -> Unit,
    switchToNextContent: () -> Unit,
    switchToPreviousContent: () -> Unit,
    maximize: () -> Unit,
    minimize: () -> Unit,
    close: () -> Unit
) {
    private val rootView = container.findViewById<View>(R.id.accessibilityOverlayRoot)
    private val playPauseButton = rootView.findViewById<Button>(R.id.accessibilityPlayPause)
    private val previousButton = rootView.findViewById<Button>(R.id.accessibilityPrevious)
    private val nextButton = rootView.findViewById<Button>(R.id.accessibilityNext)
    private val maximizeButton = rootView.findViewById<Button>(R.id.accessibilityMaximize)
    private val minimizeButton = rootView.findViewById<Button>(R.id.accessibilityMinimize)
    private val closeButton = rootView.findViewById<Button>(R.id.accessibilityClose)
    private val accessibilityManager = container.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

    private var expanded = true
    private var fullscreen = false

    init {
        playPauseButton.setOnClickListener { togglePlayPause() }
        previousButton.setOnClickListener { switchToPreviousContent() }
        nextButton.setOnClickListener { switchToNextContent() }
        maximizeButton.setOnClickListener { maximize() }
        minimizeButton.setOnClickListener { minimize() }
        closeButton.setOnClickListener { close() }
        updateWindowButtons()
    }

    fun setPlayerExpanded(expanded: Boolean) {
        this.expanded = expanded
        updateWindowButtons()
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen
        updateWindowButtons()
    }

    fun render(controllerState: PlayerControllerState, content: ContentWithAvailabilityState) {
        rootView.setVisible(accessibilityManager.isTouchExplorationEnabled)
        val playback = (controllerState as? PlayerControllerState.Playback)?.playback
        playPauseButton.setVisible(playback != null)
        playPauseButton.setText(if (playback?.paused == false) R.string.pause else R.string.play)
        // Previous and next switch only between related channels or episodes.
        val switchable = content.content is ContentLoadState.Channel || content.content is ContentLoadState.Series
        previousButton.setVisible(switchable)
        nextButton.setVisible(switchable)
    }

    /**
     * The fullscreen player cannot be minimized; the minimized one can only be maximized or closed.
     */
    private fun updateWindowButtons() {
        maximizeButton.setVisible(!expanded)
        minimizeButton.setVisible(expanded && !fullscreen)
    }
}
