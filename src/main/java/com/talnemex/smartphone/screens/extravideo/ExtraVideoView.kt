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
     * Every callback reaches the controller through presenter?., so input arriving while no
     * presenter is attached is silently dropped.
     */
    private val playerUiHolder = PlayerUiHolder(
            activity,
            inflatedView,
            dialogsHolder,
            router,
            { presenter?.playerController?.seekTo(it) },
            { presenter?.playerController?.play() },
            true,
            { presenter?.playerController?.pause() },
            { presenter?.playerController?.stop() },
            false,
            { presenter?.setPlayerMuted(it) },
            { presenter?.playerController?.setLocked(it) },
            { presenter?.playerController?.toggleFullscreen() },
            // The navigation button closes the screen whatever its mode
            { activity.finishSafe() },
            false,
            {presenter?.playerController?.setVolume(it)},
            {presenter?.playerController?.setBrightness(it)},
            {presenter?.playerController?.setScaleType(it)},
            {presenter?.playerController?.selectTracks()},
            {presenter?.playerController?.restart()},
            {presenter?.playerController?.playNext()},
            {presenter?.playerController?.startRewind(it)},
            {presenter?.playerController?.stopRewind()},
            {presenter?.playerController?.rewindTo(it)},
            {presenter?.playerController?.cancelRewind()},
            onSubtitleSelected = {presenter?.playerController?.selectSubtitles()},
            onAudioTrackSelected = {presenter?.playerController?.selectAudioTrack()},
            startCasting = {presenter?.playerController?.startCasting(it)},
            onCastPlayClicked = {presenter?.playerController?.playOnCast()},
            castToDevice = {presenter?.playerController?.rewindStep(it)})

    /**
     * The holder is paused after the base view and resumed before it, so its active period
     * encloses the base view's.
     */
    override fun onPause() {
        super.onPause()
        playerUiHolder.onPause()
    }

    override fun onResume() {
        playerUiHolder.onResume()
        super.onResume()
    }

    /**
     * Finishes the whole activity, the same as the navigation button.
     */
    fun close() {
        activity.finishSafe()
    }

    /**
     * Every key event is passed on, not only volume keys; the holder's result is returned
     * unchanged.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent) = playerUiHolder.onVolumeKeyDown(keyCode, event)

    fun updateState(state: PlayerSnapshot) {
        playerUiHolder.render(state.controllerState, state.content)
    }

    fun handleConfigurationChanged(config: Configuration) {
        // Fullscreen is only set for landscape on a tablet. A phone in landscape, or any device in
        // portrait, stays out of fullscreen.
        val isFullscreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE && inflatedView.isTablet
        playerUiHolder.setFullscreen(isFullscreen)
    }

    fun showMessage(text: String, type: Int) {
        playerUiHolder.showToast3(text, type)
    }
}
