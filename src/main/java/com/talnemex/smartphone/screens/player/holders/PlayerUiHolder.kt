/*
 * Builds the video player screen from its views and the callbacks the caller passes in, and keeps
 * it in step with the player state. Construction finds each view under rootView, creates one small
 * holder per area (surface, controls, toolbar, gestures, related content, ads, dialogs, volume and
 * brightness bars) and sets the starting fullscreen mode. After that, the caller drives the screen
 * by calling render with each new PlayerControllerState, and render passes that state to every
 * holder. The lifecycle, volume-key and overlay-permission methods read the last state stored by
 * render and the fullscreen flag set through setFullscreen.
 */
package com.talnemex.smartphone.screens.player.holders

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import app.player.surface.SurfaceScaler
import app.ui.view.setVisible
import com.talnemex.ad.AdPlayerState
import com.talnemex.ad.AdWebPlayerHolder
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.R.style as StyleIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.player.DoubleTapRewindHolder
import com.talnemex.smartphone.features.related.RelatedState
import com.talnemex.smartphone.playerstate.QualityState
import com.talnemex.smartphone.screens.player.helpers.OrientationLocker
import com.talnemex.smartphone.screens.player.helpers.ScreenLockHelper
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.PlayerOverlayState
import com.talnemex.utils.OverlayPermission
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.BaseImageView
import java.util.concurrent.TimeUnit

/**
 * Only connects views to callbacks and holders; the caller decides what each callback does. The
 * controller and overlay state passed to render is the single input that the holders draw from.
 */
class PlayerUiHolder(
    private val activity: Activity,
    private val rootView: View,
    private val dialogsHolder: ScreenDialogsHolder,
    private val router: Router,
    private val changeVolumeByValue: (Int) -> Unit,
    private val hideControls: () -> Unit,
    private val chromecastVisible: Boolean = false,
    private val showHud: () -> Unit = {},
    private val showControls: () -> Unit,
    private val initialFullscreen: Boolean = true,
    private val setOverridingSystemBrightness: (Boolean) -> Unit = {},
    updateUserInteracting: (interacting: Boolean) -> Unit,
    unlockScreen: () -> Unit,
    navigateOnBack: (NavigationButtonMode) -> Unit,
    adEnabled: Boolean,
    changeBrightnessBy: (Float) -> Unit,
    changeVolumeBy: (Float) -> Unit,
    switchScale: (PlayerScaleType) -> Unit,
    showOptions: () -> Unit,
    startPlaying: () -> Unit,
    togglePlayPause: () -> Unit,
    onRewindPressed: (RewindDirection) -> Unit,
    onRewindReleased: () -> Unit,
    onSeekPressedOnPositionMs: (Int) -> Unit,
    onSeekReleased: () -> Unit,
    switchToRelatedContent: (IdentifiableItem) -> Unit = {},
    switchToNextContent: () -> Unit = {},
    switchToPreviousContent: () -> Unit = {},
    expandRelated: () -> Unit,
    collapseRelated: () -> Unit,
    onScrolledToItem: (Int, Int) -> Unit = { _, _ -> },
    onScrollNearToEnd: () -> Unit = {},
    stop: () -> Unit = {},
    seekToNearEvent: (List<ProgramEventItem>, RewindDirection) -> Unit = { _, _ -> },
    seekToLive: () -> Unit = {},
    private val onFullscreenChanged: (Boolean) -> Unit = {},
    private val onTutorialPassed: () -> Unit,
    doubleTapRewind: (RewindDirection) -> Unit,
) {
    // Set in init and by setFullscreen. When initialFullscreen is true it stays true, because
    // setFullscreen ORs its argument with initialFullscreen.
    private var fullscreen = false
    // Last state passed to render. It starts as DefaultState, so until the first render the volume
    // keys are ignored and no options dialog can be shown.
    private var controllerState: PlayerControllerState = PlayerControllerState.DefaultState

    val playerHelper = OrientationLocker(activity)
    private val bandwidthInfoHolder = PlayerBandwidthInfoViewHolder(rootView.findViewById(ViewIds.playerInfoContainer))
    private val doubleTapRewindHolder = DoubleTapRewindHolder(
        rootView.findViewById(ViewIds.doubleTapRewindContainer),
        doubleTapRewind,
    )

    // When ads are enabled, the ad layout is inflated into the advertisement container before the
    // web holder looks up adWebView and adLoadingIndicator, because those views only exist after
    // inflation. Otherwise the container is hidden and the field is null, so every later use goes
    // through a safe call.
    private val adHolder = if (adEnabled) {
        rootView.findViewById<FrameLayout>(ViewIds.advertisementContainer).setVisible(true)
        activity.layoutInflater.inflate(
            LayoutIds.player_advertisement,
            rootView.findViewById(ViewIds.advertisementContainer),
        )
        AdWebPlayerHolder(
            router,
            rootView.findViewById(ViewIds.adWebView),
            rootView.findViewById(ViewIds.adLoadingIndicator),
            false,
        )
    } else {
        rootView.findViewById<FrameLayout>(ViewIds.advertisementContainer).setVisible(false)
        null
    }
    private val surfaceHolder = SurfaceScaler(
        rootView.findViewById(ViewIds.surfaceContainer),
        rootView.findViewById(ViewIds.surface),
    )

    private val loadingBar = rootView.findViewById<AppCompatProgressBar>(ViewIds.playerLoading)

    private val bufferingLabelHolder = BufferingLabelHolder(
        rootView.findViewById(ViewIds.bufferingLabel)
    )

    private val getItButton = rootView.findViewById<Button>(ViewIds.getItButton)
    private val tutorialContainer = rootView.findViewById<View>(ViewIds.tutorialContainer)

    // The first callback locks landscape. The unlock callback releases landscape only when the
    // screen did not start fullscreen, so a screen that started fullscreen stays landscape after
    // unlocking.
    val screenLockHelper = ScreenLockHelper(
        activity,
        { playerHelper.lockLandscape() },
        {
            if (!initialFullscreen) {
                playerHelper.unlockLandscape()
            }
        },
        ::showToast,
    )

    private val relatedContentHolder = RelatedContentHolder(
        rootView,
        router,
        switchToRelatedContent = switchToRelatedContent,
        onRelatedExpandRequested = expandRelated,
        onRelatedCollapseRequested = collapseRelated,
        onScrolledToItem = onScrolledToItem,
        onScrolledToEnd = onScrollNearToEnd,
    )

    // The interaction callback is wrapped so that, when the user stops interacting, any drag on
    // the related list that was emulated from scroll events ends before the caller is told.
    private val systemUiHolder = PlayerGestureController(
        rootView = rootView,
        showControls = showControls,
        hideControls = hideControls,
        collapseRelated = collapseRelated,
        changeBrightnessBy = changeBrightnessBy,
        changeVolumeBy = changeVolumeBy,
        unlock = unlockScreen,
        updateUserInteracting = { interacting ->
            if (!interacting) {
                relatedContentHolder.stopDragEmulation()
            }
            updateUserInteracting(interacting)
        },
        showToast = ::showToast,
        switchToNextContent = switchToNextContent,
        switchToPreviousContent = switchToPreviousContent,
        dispatchScrollEvents = { start, end ->
            relatedContentHolder.emulateDragByScrollEvents(start, end)
        },
        handleDoubleTap = doubleTapRewindHolder::handleDoubleTap,
    )

    private val toolbarHolder = PlayerToolbar(
        rootView.findViewById(ViewIds.playerToolbar),
        chromecastVisible = chromecastVisible,
        switchScale = switchScale,
        showOptions = showOptions,
        navigateOnBack = navigateOnBack,
    )
    private val preview = rootView.findViewById<BaseImageView>(ViewIds.preview)
    private val controlsAnimator = ControlsAnimator(rootView.findViewById(ViewIds.overlayContainer))
    // Fullscreen is toggled by changing orientation, not by calling setFullscreen: landscape when
    // not fullscreen, the user's orientation when fullscreen. The new fullscreen value is expected
    // to come back through setFullscreen.
    private val controlsHolder = PlayerControlsHolder(
        rootView = rootView,
        togglePlayPause = togglePlayPause,
        onRewindPressed = onRewindPressed,
        onRewindReleased = onRewindReleased,
        onSeekPressedOnPositionMs = onSeekPressedOnPositionMs,
        onSeekReleased = onSeekReleased,
        stop = stop,
        seekToNearEvent = seekToNearEvent,
        seekToLive = seekToLive,
        hideFullscreen = initialFullscreen,
        toggleFullscreen = {
            if (!isFullscreen) {
                playerHelper.setLandscapeOrientation()
            } else {
                playerHelper.setUserOrientation()
            }
        },
    )
    private val blockingOverlayHolder = BlockingMessageHolder(
        rootView.findViewById(ViewIds.blockingOverlay),
        rootView.findViewById(ViewIds.blockingOverlayMessage),
        rootView.findViewById(ViewIds.blockingOverlayButton),
        startPlaying
    )

    // The selector returns showBrightnessValue only while the overlay is Hidden and null for any
    // other overlay; volumeHolder below does the same with showVolumeValue.
    private val brightnessHolder = PlayerProgressHolder(
        container = rootView.findViewById(ViewIds.brightnessContainer),
        progress = rootView.findViewById(ViewIds.brightnessProgress),
        percent = rootView.findViewById(ViewIds.brightnessPercent)
    ) { overlay -> (overlay as? PlayerOverlayState.Hidden)?.showBrightnessValue }

    private val volumeHolder = PlayerProgressHolder(
        container = rootView.findViewById(ViewIds.volumeContainer),
        progress = rootView.findViewById(ViewIds.volumeProgress),
        percent = rootView.findViewById(ViewIds.volumePercent)
    ) { overlay -> (overlay as? PlayerOverlayState.Hidden)?.showVolumeValue }

    // The toast on screen, kept so that showToast can cancel it before showing the next one.
    private var toast: Toast? = null

    // This runs after all the holders above exist, so setFullscreen can pass the starting mode on
    // to them.
    init {
        fullscreen = initialFullscreen
        setFullscreen(fullscreen)

        if (initialFullscreen) {
            // The landscape lock is posted 2000 ms later, not applied at once, when the screen
            // starts fullscreen.
            rootView.postDelayed({ playerHelper.lockLandscape() }, 2000L)
        }

        getItButton.setOnClickListener {
            onTutorialPassed()
        }
    }

    // Returns true only when the key was used. The key is left to the system unless the state is
    // Playback with a non-null playback, the screen is fullscreen and the hidden overlay is not
    // locked. Volume up adds 1 and volume down subtracts 1 through changeVolumeByValue, and any
    // other key returns false.
    fun onVolumeKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if ((controllerState as? PlayerControllerState.Playback)?.playback == null || !fullscreen) {
            return false
        }
        if (controllerState.controlsState.let { (it as? PlayerOverlayState.Hidden)?.isLocked == true }) {
            return false
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if ((controllerState as? PlayerControllerState.Playback)?.playback != null) {
                    changeVolumeByValue(1)
                    true
                } else {
                    false
                }
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if ((controllerState as? PlayerControllerState.Playback)?.playback != null) {
                    changeVolumeByValue(-1)
                    true
                } else {
                    false
                }
            }
            else -> {
                false
            }
        }
    }

    // Handles the result of the request made by requestOverlayOrShowHud, matched by request code
    // 1234. It returns true only on API 23 or higher when drawing over other apps is now allowed.
    // In that case showHud runs 1000 ms later on the main thread, and resultCode and data are not
    // read.
    fun handleOverlayPermissionResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ): Boolean {
        return if (requestCode == 1234) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (Settings.canDrawOverlays(activity)) {
                    MainThreadUtils.postToMainThreadDelayed(Runnable {
                        showHud()
                    }, TimeUnit.MILLISECONDS, 1000L)
                    true
                } else false
            } else false
        } else {
            false
        }
    }

    // Pauses or stops the ad, if any, and turns off the rotation lock while the screen is paused;
    // onResume below resumes the ad and releases the lock.
    fun onPause() {
        adHolder?.pauseOrStopAd()
        playerHelper.disableRotationLock()
    }

    fun onResume() {
        adHolder?.resume()
        playerHelper.releaseRotationLock()
    }

    // Call on each state change. The state is stored first so that onVolumeKeyDown and
    // setFullscreen see it. The defaults take the toolbar titles and preview image from content,
    // so a null content gives empty titles and no image.
    fun render(
        state: PlayerControllerState,
        content: PlayableContent?,
        relatedContent: RelatedState = RelatedState.Empty,
        timeShiftEvents: List<ProgramEventItem> = emptyList(),
        currentEvent: ProgramEventItem? = null,
        toolbarTitle: String = content?.title ?: "",
        toolbarSubtitle: String = content?.subtitle ?: "",
        navigationButtonMode: NavigationButtonMode = NavigationButtonMode.CLOSE,
        image: Image? = content?.preview,
    ) {
        controllerState = state
        val overlay = state.controlsState

        controlsAnimator.update(state)
        // The spinner shows only before playback starts: in DefaultState or Loading.
        loadingBar.setVisible(state is PlayerControllerState.DefaultState || state is PlayerControllerState.Loading)

        val playbackState: PlayerControllerState.Playback? = state as? PlayerControllerState.Playback
        val isIviPlaying = playbackState?.isIviPlayer ?: false
        // The iviContainer view is shown only when the playback state says isIviPlayer. Every
        // other state, including non-Playback ones, hides it.
        rootView.findViewById<FrameLayout>(ViewIds.iviContainer).setVisible(isIviPlaying)

        // The surface view is gone while the ivi container is shown.
        surfaceHolder.bind(state.surfaceCallbacks, playbackState?.playback, isIviPlaying)
        (overlay as? PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Options).let(::showOptionsDialog)
        // Any state other than Advertising resets the ad holder to Idle(true).
        adHolder?.setState((state as? PlayerControllerState.Advertising)?.adState ?: AdPlayerState.Idle(true))
        screenLockHelper.onPlayerStateChanged(state)
        playerHelper.onPlayerStateChanged(state)
        controlsHolder.updateState(state, timeShiftEvents, currentEvent)
        preview.setImageSource(image)
        bufferingLabelHolder.update(playbackState?.playback)
        blockingOverlayHolder.bind(state)
        relatedContentHolder.onPlayerStateChanged(playerState = state, playable = content, relatedContent = relatedContent)
        systemUiHolder.setState(state)
        toolbarHolder.update(state, toolbarTitle, toolbarSubtitle, navigationButtonMode)
        volumeHolder.update(state.controlsState)
        brightnessHolder.update(state.controlsState)
        // The window flags are recomputed on every render, so leaving Playback or Advertising
        // clears them again.
        updateKeepScreenOn(state)
        updateSecureWindow(state)
        doubleTapRewindHolder.onPlayerStateChanged(state)
        bandwidthInfoHolder.onPlayerStateChanged(state)
        // The tutorial mode shows the idle overlay: the tutorial stays until its Got it
        tutorialContainer.setVisible(overlay is PlayerOverlayState.VisibleOverlayState.IdleOverlay)
    }

    // Shows the bottom sheet that matches optionsState. A fullscreen screen uses the player bottom
    // sheet theme; otherwise 0 is passed as the theme. A null options value or any other state
    // dismisses the current dialog only if it is a QualityState, so other dialogs stay open.
    private fun showOptionsDialog(options: PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Options?) {
        when (val state = options?.optionsState) {
            is QualityState.SelectableState -> {
                val theme = if (fullscreen) StyleIds.PlayerBottomSheetDialogTheme else 0
                dialogsHolder.show(state, LayoutIds.selectable_bottom_bar, theme, QualityState.SelectableState::class, hideControls, true) { SelectableBottomBarHolder(it) }
            }
            is QualityState.QualityOptionsList -> {
                val theme = if (fullscreen) StyleIds.PlayerBottomSheetDialogTheme else 0
                dialogsHolder.show(state, LayoutIds.quality_bottom_bar, theme, QualityState.QualityOptionsList::class, hideControls, true) { QualityBottomBarHolder(it) }
            }
            is QualityState.GridState -> {
                val theme = if (fullscreen) StyleIds.PlayerBottomSheetDialogTheme else 0
                dialogsHolder.show(state, LayoutIds.item_bottom_bar_actions, theme, QualityState.GridState::class, hideControls, true) {
                    // Closing the grid dialog also hides the player controls.
                    GridBottomBarViewHolder(it) {
                        hideControls()
                    }
                }
            }
            else -> {
                if (dialogsHolder.current() is QualityState)
                    dialogsHolder.dismiss()
            }
        }
    }

    // Keeps the screen on during Playback and Advertising only. Loading, errors and the default
    // state let the screen sleep.
    private fun updateKeepScreenOn(state: PlayerControllerState) {
        val keepScreenOn = when (state) {
            is PlayerControllerState.Playback, is PlayerControllerState.Advertising -> true
            else -> false
        }
        if (keepScreenOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // FLAG_SECURE is set only for Playback marked isSecure, which blocks screenshots and screen
    // recording of the window. Any other render clears it.
    private fun updateSecureWindow(state: PlayerControllerState) {
        if (state is PlayerControllerState.Playback && state.isSecure) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    // Cancelling first replaces the previous toast instead of queueing a new one behind it. The
    // gesture controller and screen lock helper use this through method references.
    fun showToast(text: String, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(activity, text, duration).also { it.show() }
    }

    // The field keeps fullscreen OR initialFullscreen and is what onFullscreenChanged and later
    // checks see. The holders below get the argument as passed. For example, with
    // initialFullscreen true, setFullscreen(false) leaves the field true while the controls get
    // false.
    fun setFullscreen(fullscreen: Boolean) {
        this.fullscreen = fullscreen || initialFullscreen
        onFullscreenChanged(this.fullscreen)
        setOverridingSystemBrightness(fullscreen)
        controlsAnimator.update(fullscreen = fullscreen)
        systemUiHolder.setFullscreen(fullscreen)
        controlsHolder.setFullscreen(fullscreen)
        relatedContentHolder.onPlayerStateChanged(fullscreen = fullscreen)
        bandwidthInfoHolder.setInfoVisible(fullscreen)

        (controllerState.controlsState as? PlayerOverlayState.VisibleOverlayState.ExpandedOverlayState.Options).let(::showOptionsDialog)
    }

    // Before API 23 no permission is needed, so the HUD shows at once. On newer versions without
    // the permission it asks for it with code 1234, and handleOverlayPermissionResult shows the
    // HUD once the permission is granted.
    fun requestOverlayOrShowHud() {
        // on Android 6.0+ showing the HUD needs the permission to draw over other apps
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(activity)) {
                OverlayPermission.requestOverlayPermission(activity, 1234)
            } else {
                showHud()
            }
        } else {
            showHud()
        }
    }

    // Read by the toggleFullscreen callback to pick which orientation to request.
    private val isFullscreen: Boolean get() = fullscreen
}
