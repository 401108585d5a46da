/*
 * Builds the player screen from its layout, wraps it in a PlayerUiHolder, and routes every control
 * the holder reports to the presenter's controllerControls. The activity forwards its pause,
 * resume, volume-key and configuration events here, and each is handed on to the holder. The
 * presenter pushes state back through updateState and showMessage, and ends the screen through
 * close.
 */
package com.talnemex.smartphone.screens.extravideo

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

class ExtraVideoView(private val activity: FragmentActivity,
                        private val router: Router,
                        inflater: ViewInflater) : MvpView<ExtraVideoPresenter>() {

    private val inflatedView = inflater.inflate(LayoutIds.screen_player)
    private val dialogsHolder = ScreenDialogsHolder(activity, activity)
    /**
     * Every callback reaches the presenter through a null-safe call, so input that arrives while
     * no presenter is attached is dropped. The screen starts out of fullscreen, and only
     * handleConfigurationChanged switches it on later.
     */
    private val playerUiHolder = PlayerUiHolder(
            activity = activity,
            rootView = inflatedView,
            dialogsHolder = dialogsHolder,
            router = router,
            changeVolumeByValue = { presenter?.controllerControls?.changeVolumeBy(it / VOLUME_KEY_STEPS) },
            hideControls = { presenter?.controllerControls?.hideControls() },
            chromecastVisible = true,
            showControls = { presenter?.controllerControls?.showControls() },
            initialFullscreen = false,
            updateUserInteracting = { presenter?.controllerControls?.updateUserInteracting(it) },
            unlockScreen = { presenter?.controllerControls?.unlockScreen() },
            // The navigation button closes the screen whatever its mode
            navigateOnBack = { activity.finishSafe() },
            adEnabled = false,
            changeBrightnessBy = { presenter?.controllerControls?.changeBrightnessBy(it) },
            changeVolumeBy = { presenter?.controllerControls?.changeVolumeBy(it) },
            switchScale = { presenter?.controllerControls?.switchScale(it) },
            showOptions = { presenter?.controllerControls?.showOptions() },
            startPlaying = { presenter?.controllerControls?.startPlaying() },
            togglePlayPause = { presenter?.controllerControls?.togglePlayPause() },
            onRewindPressed = { presenter?.controllerControls?.onRewindPressed(it) },
            onRewindReleased = { presenter?.controllerControls?.onRewindReleased() },
            onSeekPressedOnPositionMs = { presenter?.controllerControls?.onSeekPressedOnPositionMs(it) },
            onSeekReleased = { presenter?.controllerControls?.onSeekReleased() },
            expandRelated = { presenter?.controllerControls?.expandRelated() },
            collapseRelated = { presenter?.controllerControls?.collapseRelated() },
            stop = { presenter?.controllerControls?.stop() },
            seekToLive = { presenter?.controllerControls?.seekToLive() },
            onTutorialPassed = { presenter?.controllerControls?.onTutorialPassed() },
            doubleTapRewind = { presenter?.controllerControls?.doubleTapRewind(it) })

    /**
     * Called by the activity as it pauses and resumes.
     */
    fun onPause() {
        playerUiHolder.onPause()
    }

    fun onResume() {
        playerUiHolder.onResume()
    }

    /**
     * Finishes the activity the same way the navigation button does.
     */
    fun close() {
        activity.finishSafe()
    }

    /**
     * Returns the holder's result unchanged, so the caller can pass it on as the key handler's
     * answer.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent) = playerUiHolder.onVolumeKeyDown(keyCode, event)

    fun updateState(state: PlayerSnapshot) {
        // Only the controller state and the content are drawn from the snapshot.
        playerUiHolder.render(state.controllerState, state.content)
    }

    fun handleConfigurationChanged(config: Configuration) {
        // Fullscreen needs both a landscape orientation and a tablet, so a phone in landscape or a
        // tablet in portrait stays out of fullscreen.
        val isFullscreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE && inflatedView.isTablet
        playerUiHolder.setFullscreen(isFullscreen)
    }

    fun showMessage(text: String, type: Int) {
        playerUiHolder.showToast(text, type)
    }

    private companion object {
        // A volume key press changes the volume by a tenth of its range.
        const val VOLUME_KEY_STEPS = 10f
    }
}
