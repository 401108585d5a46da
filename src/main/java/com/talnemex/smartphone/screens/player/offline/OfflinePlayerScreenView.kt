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

/**
 * Offline player screen. It inflates the shared player layout and forwards all control events to
 * the presenter's player controller.
 */
class OfflinePlayerScreenView(
    private val activity: FragmentActivity,
    private val router: Router,
    inflater: ViewInflater
) : MvpView<OfflinePlayerScreenPresenter>() {

    private val rootView = inflater.inflate(LayoutIds.screen_player)
    private val dialogsHolder = ScreenDialogsHolder(activity, activity)
    /**
     * Every callback goes through the nullable presenter. Events that arrive while no presenter is
     * attached are dropped without any effect. Rotation is disabled for this screen, and
     * minimizing finishes the activity instead of shrinking the player.
     */
    private val uiHolder = PlayerUiHolder(
        activity = activity,
        playerRootView = rootView,
        dialogsHolder = dialogsHolder,
        router = router,
        onOptionSelected = { presenter?.playerController?.selectOption(it) },
        onPlayPause = { presenter?.playerController?.playPause() },
        onLive = { presenter?.playerController?.goToLive() },
        onPrevTrack = { presenter?.playerController?.playPrevious() },
        onRewindBackwardFocusChanged = { presenter?.setPlayerActive(it) },
        onRewindForward = { presenter?.playerController?.rewindForward(it) },
        onNextTrack = { presenter?.playerController?.playNext() },
        onMinimize = { close() },
        isRotateEnabled = false,
        onPlaybackPositionPreview = { presenter?.playerController?.previewPosition(it) },
        onPlaybackPositionSelected = { presenter?.playerController?.selectPosition(it) },
        onScaleTypeSelected = { presenter?.playerController?.setScaleType(it) },
        onSeekToLive = { presenter?.playerController?.seekToLive() },
        onStop = { presenter?.stopPlayback() },
        onPause = { presenter?.playerController?.pause() },
        onRewindStart = { presenter?.playerController?.startRewind(it) },
        onForcedLoadDataPressed = { presenter?.playerController?.forceLoadData() },
        onPlaybackSpeedChange = { presenter?.playerController?.setPlaybackSpeed(it) },
        onIgnoreAccountManuallyClicked = { presenter?.playerController?.ignoreAccountManually() },
        onScaleChanged = { presenter?.playerController?.changeScale() },
        onToggleMultiAudio = { presenter?.playerController?.toggleMultiAudio() },
        onHighlightChanged = { presenter?.playerController?.setHighlighted(it) },
        onReportProblem = { presenter?.playerController?.reportProblem() },
        onRewindStop = { presenter?.playerController?.stopRewind(it) },
    )

    override fun onStart() {
        super.onStart()
        uiHolder.onPause()
    }

    fun close() {
        activity.finishSafe()
    }

    override fun onStop() {
        uiHolder.onResume()
        super.onStop()
    }

    /**
     * Returns true only when the UI holder consumes the key as a volume key. Otherwise the caller
     * keeps handling it.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return uiHolder.onVolumeKeyDown(keyCode, event)
    }

    fun updateState(state: PlayerSnapshot) {
        uiHolder.render(state.controllerState, state.content)
    }

    /**
     * Fullscreen is on only when the screen is landscape and the root view reports a tablet. A
     * phone in landscape stays non-fullscreen, and so does a tablet in portrait.
     */
    fun handleConfiguration(config: Configuration) {
        val isFullscreen =
            config.orientation == Configuration.ORIENTATION_LANDSCAPE && rootView.isTablet
        uiHolder.setFullscreen(isFullscreen)
    }

    fun showText(text: String, duration: Int) {
        uiHolder.showToast3(text, duration)
    }
}
