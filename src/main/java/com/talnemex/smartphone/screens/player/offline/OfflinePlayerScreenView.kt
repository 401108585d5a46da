/*
 * Builds the player screen from an inflated layout and connects its controls to the attached
 * presenter's player controller, with ads turned off. The activity forwards pause, resume, key
 * events and configuration changes here, and the presenter pushes state snapshots through
 * renderState. All of these calls go through a single PlayerUiHolder that owns the rendered UI.
 */
package com.talnemex.smartphone.screens.player.offline

import android.content.res.Configuration
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import app.ui.activity.finishSafe
import app.ui.view.isTablet
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.screens.player.holders.PlayerUiHolder
import com.talnemex.smartphone.screens.player.state.PlayerSnapshot
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.Router

class OfflinePlayerScreenView(
    private val activity: FragmentActivity,
    private val router: Router,
    inflater: ViewInflater
) : MvpView<OfflinePlayerScreenPresenter>() {

    /**
     * Property initializers run in declaration order, so rootView and dialogsHolder must stay
     * above uiHolder, which receives both when it is constructed.
     */
    private val rootView = inflater.inflate(LayoutIds.screen_player)
    private val dialogsHolder = ScreenDialogsHolder(activity, activity)
    /**
     * Every callback goes through the nullable presenter. Events that arrive while no presenter is
     * attached are dropped without any effect. The player opens fullscreen, and the navigation
     * button finishes the activity instead of shrinking the player.
     */
    private val uiHolder = PlayerUiHolder(
        activity = activity,
        rootView = rootView,
        dialogsHolder = dialogsHolder,
        router = router,
        changeVolumeByValue = { presenter?.playerController?.changeVolumeBy(it / VOLUME_KEY_STEPS) },
        hideControls = { presenter?.playerController?.hideControls() },
        showControls = { presenter?.playerController?.showControls() },
        updateUserInteracting = { presenter?.playerController?.updateUserInteracting(it) },
        unlockScreen = { presenter?.playerController?.unlockScreen() },
        navigateOnBack = { close() },
        adEnabled = false,
        changeBrightnessBy = { presenter?.playerController?.changeBrightnessBy(it) },
        changeVolumeBy = { presenter?.playerController?.changeVolumeBy(it) },
        switchScale = { presenter?.playerController?.switchScale(it) },
        showOptions = { presenter?.playerController?.showOptions() },
        startPlaying = { presenter?.setPlayerActive(true) },
        togglePlayPause = { presenter?.playerController?.togglePlayPause() },
        onRewindPressed = { presenter?.playerController?.onRewindPressed(it) },
        onRewindReleased = { presenter?.playerController?.onRewindReleased() },
        onSeekPressedOnPositionMs = { presenter?.playerController?.onSeekPressedOnPositionMs(it) },
        onSeekReleased = { presenter?.playerController?.onSeekReleased() },
        expandRelated = { presenter?.playerController?.expandRelated() },
        collapseRelated = { presenter?.playerController?.collapseRelated() },
        stop = { presenter?.stopPlayback() },
        seekToLive = { presenter?.playerController?.seekToLive() },
        onTutorialPassed = { presenter?.playerController?.onTutorialPassed() },
        doubleTapRewind = { presenter?.playerController?.doubleTapRewind(it) },
    )

    /**
     * Called by the activity as it pauses and resumes.
     */
    fun onPause() {
        // Lifecycle calls go straight to uiHolder and do nothing else here.
        uiHolder.onPause()
    }

    fun onResume() {
        uiHolder.onResume()
    }

    /**
     * The back navigation callback given to uiHolder also calls this, so the back button and the
     * presenter end the screen the same way.
     */
    fun close() {
        activity.finishSafe()
    }

    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // The Boolean from uiHolder is returned unchanged, so the activity can use it to decide
        // whether the key event was consumed.
        return uiHolder.onVolumeKeyDown(keyCode, event)
    }

    fun renderState(state: PlayerSnapshot) {
        // Each snapshot is split into its controller state and its content, and uiHolder renders
        // both together.
        uiHolder.render(state.controllerState, state.content)
    }

    fun handleConfiguration(config: Configuration) {
        // Fullscreen needs both landscape orientation and a tablet. A tablet in landscape gives
        // true, while a phone in landscape or a tablet in portrait gives false.
        val isFullscreen =
            config.orientation == Configuration.ORIENTATION_LANDSCAPE && rootView.isTablet
        uiHolder.setFullscreen(isFullscreen)
    }

    fun showToast(text: String, duration: Int) {
        uiHolder.showToast(text, duration)
    }

    /**
     * VOLUME_KEY_STEPS divides the volume-key value before it reaches the controller, so a value
     * of 1 becomes 0.1f and a value of -2 becomes -0.2f.
     */
    private companion object {
        // A volume key press changes the volume by a tenth of its range.
        const val VOLUME_KEY_STEPS = 10f
    }
}
