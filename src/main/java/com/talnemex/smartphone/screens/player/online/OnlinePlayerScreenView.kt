/*
 * Connects a player screen, laid out inside the activity's player and details containers, to a
 * presenter. The UI holders are given lambdas that forward each user action to the presenter or to
 * its playerController. Every call goes through presenter?, so input that arrives while no
 * presenter is attached is dropped. The presenter pushes OnlinePlayerScreenState into
 * setPlayerState, which expands, minimizes or hides the container and renders the player, details
 * and accessibility holders. The container's state listener reports user-driven transitions back
 * to the presenter, and applyConfiguration recomputes fullscreen from orientation, visibility and
 * expansion. The activity forwards pause and resume, key events, activity results and video sizes.
 */
package com.talnemex.smartphone.screens.player.online

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.notifyIfWiFiUnavailable
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.player.holders.PlayerUiHolder
import com.talnemex.smartphone.screens.player.state.OnlinePlayerScreenState
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.ScreenStatus
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.utils.StatusBarUtils
import com.talnemex.utils.ViewBindings
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.holders.PlayerAccessibilityOverlayHolder
import com.talnemex.v3.holders.PlayerContentDetailsHolder
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.view.PinCodeValidatorView
import com.talnemex.widgets.MinimizableLayout
import com.talnemex.widgets.StatusBarStub

/**
 * isMinimizeEnabled is used only as the player holder's adEnabled flag, and isRelatedEnabled only
 * by the details holder.
 */
class OnlinePlayerScreenView(
    private val activity: MainScreenActivity,
    private val router: Router,
    isMinimizeEnabled: Boolean,
    isRelatedEnabled: Boolean,
    supportFragmentManager: FragmentManager
) : MvpView<OnlinePlayerView>(), OnlinePlayerScreen {

    /**
     * The casts throw ClassCastException if the activity's views with these ids are not of the
     * expected widget types.
     */
    private val playerContainer = activity.findViewById<View>(ViewIds.playerContainer) as MinimizableLayout
    private val detailsContainer = activity.findViewById<View>(ViewIds.detailsContainer) as FrameLayout
    /**
     * LayoutInflater.inflate with a non-null root attaches the layout to that root and returns the
     * root, so rootView is the player container itself rather than the inflated layout's top view.
     */
    private val rootView = activity.layoutInflater.inflate(
        LayoutIds.screen_player,
        activity.findViewById<View>(ViewIds.playerContainer) as MinimizableLayout
    )

    /**
     * One dialogs holder is shared by the player holder, the details holder and this view's own
     * bottom bar and alerts.
     */
    private val dialogsHolder = ScreenDialogsHolder(activity, activity)

    /**
     * VOLUME_KEY_STEPS scales the volume-key callback: a value of 1 reaches changeVolumeBy as
     * 0.1f.
     */
    private val playerUiHolder = PlayerUiHolder(
        activity = activity,
        rootView = rootView,
        dialogsHolder = dialogsHolder,
        router = router,
        changeVolumeByValue = { presenter?.playerController?.changeVolumeBy(it / VOLUME_KEY_STEPS) },
        hideControls = { presenter?.playerController?.hideControls() },
        chromecastVisible = true,
        showControls = { presenter?.playerController?.showControls() },
        initialFullscreen = false,
        updateUserInteracting = { presenter?.playerController?.updateUserInteracting(it) },
        unlockScreen = { presenter?.playerController?.unlockScreen() },
        navigateOnBack = {
            when (it) {
                // setPlayerState passes state.navigationButtonMode to the player holder, and that
                // mode picks which presenter action the back button runs.
                NavigationButtonMode.MINIMIZE -> presenter?.minimize()
                NavigationButtonMode.BACK -> presenter?.navigateBack()
                NavigationButtonMode.CLOSE -> presenter?.close()
            }
        },
        // The ads play in a web view, so they are enabled only where the device has one.
        adEnabled = isMinimizeEnabled,
        changeBrightnessBy = { presenter?.playerController?.changeBrightnessBy(it) },
        changeVolumeBy = { presenter?.playerController?.changeVolumeBy(it) },
        switchScale = { presenter?.playerController?.switchScale(it) },
        showOptions = { presenter?.playerController?.showOptions() },
        startPlaying = { presenter?.playWithPinCheckIfNeeded() },
        togglePlayPause = { presenter?.playerController?.togglePlayPause() },
        onRewindPressed = { presenter?.playerController?.onRewindPressed(it) },
        onRewindReleased = { presenter?.playerController?.onRewindReleased() },
        onSeekPressedOnPositionMs = { presenter?.playerController?.onSeekPressedOnPositionMs(it) },
        onSeekReleased = { presenter?.playerController?.onSeekReleased() },
        switchToRelatedContent = { presenter?.switchToRelatedContent(it) },
        switchToNextContent = { presenter?.switchToNextContent() },
        switchToPreviousContent = { presenter?.switchToPreviousContent() },
        expandRelated = { presenter?.playerController?.expandRelated() },
        collapseRelated = { presenter?.playerController?.collapseRelated() },
        onScrolledToItem = { first, count -> presenter?.setPosition(first, count) },
        onScrollNearToEnd = { presenter?.reloadRelatedContent() },
        stop = { presenter?.playerController?.stop() },
        seekToNearEvent = { events, direction -> presenter?.rewind(events, direction) },
        seekToLive = { presenter?.playerController?.seekToLive() },
        onFullscreenChanged = { presenter?.onFullscreenChanged(it) },
        onTutorialPassed = { presenter?.playerController?.onTutorialPassed() },
        doubleTapRewind = { presenter?.playerController?.doubleTapRewind(it) },
    )

    /**
     * applyConfiguration enables this stub only in fullscreen landscape.
     */
    private val statusBarStub = activity.findViewById<View>(ViewIds.playerStatusBarStub) as StatusBarStub

    /**
     * The presenter reaches this validator through the screen interface, and its dialogs use the
     * supplied fragment manager.
     */
    override val pinCodeValidator = PinCodeValidatorView(supportFragmentManager)
    /**
     * The state listener gives this overlay the container's expanded flag, and applyConfiguration
     * gives it the fullscreen flag.
     */
    private val accessibilityOverlayHolder = PlayerAccessibilityOverlayHolder(
        container = playerContainer,
        togglePlayPause = { presenter?.playerController?.togglePlayPause() },
        switchToNextContent = { presenter?.switchToNextContent() },
        switchToPreviousContent = { presenter?.switchToPreviousContent() },
        maximize = { presenter?.maximize() },
        minimize = { presenter?.minimize() },
        close = { presenter?.close() }
    )
    /**
     * Trailers go straight to the router, and every other action goes through the presenter.
     */
    private val contentDetailsHolder = PlayerContentDetailsHolder(
        container = detailsContainer,
        router = router,
        likeContent = { presenter?.likeContent() },
        dislikeContent = { presenter?.dislikeContent() },
        addToFavorites = { presenter?.addToFavorites() },
        removeFromFavorites = { presenter?.removeFromFavorites() },
        toggleReminder = { presenter?.toggleReminder(it) },
        onEventClicked = { presenter?.onEventClicked(it) },
        downloadMovie = { presenter?.downloadMovie(it) },
        pauseMovieDownload = { presenter?.pauseMovieDownload(it) },
        resumeMovieDownload = { presenter?.resumeMovieDownload(it) },
        deleteMovieDownload = { presenter?.deleteMovieDownload(it) },
        renewMovieDownload = { presenter?.renewMovieDownload(it) },
        showSeriesDetails = { presenter?.showSeriesDetails(it) },
        showTrailer = { router.showTrailerPlayer(it) },
        goToContentProducts = { presenter?.goToContentProducts() },
        goToContentRents = { presenter?.goToContentRents() },
        goToContentPurchases = { presenter?.goToContentPurchases() },
        goToSeasonsPurchaseOptions = { presenter?.goToSeasonsPurchaseOptions() },
        showProductDetails = { presenter?.showProductDetails(it) },
        showRentDetails = { presenter?.showRentDetails(it) },
        enableAdultContent = { presenter?.enableAdultContent() },
        disableAdultContent = { presenter?.disableAdultContent() },
        acceptEula = { presenter?.acceptEula() },
        switchToRelatedContent = { presenter?.switchToRelatedContent(it) },
        reloadRelatedContent = { presenter?.reloadRelatedContent() },
        isRelatedEnabled = isRelatedEnabled,
        dialogsHolder = dialogsHolder
    )

    /**
     * The listener drives the presenter from container transitions made by the user, such as
     * drags, rather than from state.
     */
    init {
        playerContainer.setOnStateChangedListener(object : MinimizableLayout.OnStateChangedListener {
            override fun onStateChanged(state: Int) {
                activity.setNavigationVisible(!checkPlayerFullscreen())
                // A closed container is hidden, the presenter finishes the screen and pending
                // analytics are flushed.
                if (playerContainer.isClosed()) {
                    hidePlayerContainer()
                    presenter?.finishScreen()
                    AnalyticsTracker.flush()
                } else {
                    // There is no else branch, so a state that is neither expanded nor minimized
                    // reaches neither presenter call.
                    when {
                        playerContainer.isExpanded() -> presenter?.maximize()
                        playerContainer.isMinimized() -> presenter?.minimize()
                    }
                    // This runs again after the presenter has reacted, so navigation visibility
                    // reflects the container as it is now.
                    activity.setNavigationVisible(!checkPlayerFullscreen())
                    applyConfiguration(activity.resources.configuration)
                }
                if (playerContainer.getState() == 1) {
                    presenter?.playerController?.minimize(true)
                }
                // This runs on every transition, close included, so the overlay's expanded flag
                // always follows the container.
                accessibilityOverlayHolder.setPlayerExpanded(playerContainer.isExpanded())
            }
        })
        // The details start below the player.
        playerContainer.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
            detailsContainer.setPadding(0, bottom, 0, 0)
        }
        // Applied at construction, so the fullscreen, status bar and touch settings match the
        // current orientation before the first state arrives.
        applyConfiguration(activity.resources.configuration)
    }

    /**
     * Offers one action per DownloadQuality constant, in declaration order, and choosing one
     * passes that quality to the callback.
     */
    override fun selectDownloadQuality(onQualitySelected: (DownloadQuality) -> Unit) {
        val actions = DownloadQuality.values().map { quality ->
            ActionsBottomBarState.Action(
                null,
                resources.getString(quality.titleRes),
                { onQualitySelected(quality) }
            )
        }
        // The factory lambda gives each ActionsBottomBarHolder a callback that dismisses this
        // dialog through the shared holder.
        dialogsHolder.show(
            ActionsBottomBarState(actions),
            LayoutIds.item_bottom_bar_actions,
            0,
            ActionsBottomBarState::class,
            null,
            false
        ) { root -> ActionsBottomBarHolder(root) { dialogsHolder.dismiss() } }
    }

    /**
     * Despite the method name, this shows the message in an alert titled with the download error
     * string, with an OK button that has no listener.
     */
    override fun openUrl(message: String) {
        dialogsHolder.showAlert {
            setTitle(StringResourceIds.download_error)
            setMessage(message)
            setPositiveButton(StringResourceIds.ok, null)
        }
    }

    /**
     * Returns the same router the view was constructed with.
     */
    override val navigator: Router
        get() = router

    /**
     * Details are rendered only for NORMAL states that arrive while the container is not
     * animating, so such a state received mid-animation leaves the details as they were.
     */
    override fun setPlayerState(state: OnlinePlayerScreenState) {
        if (state.screenStatus == ScreenStatus.NORMAL) {
            if (!playerContainer.isAnimating()) {
                contentDetailsHolder.render(state.contentWithAvailabilityState)
                contentDetailsHolder.setRelatedContent(state.relatedContent)
            }
        }

        // Hiding changes visibility, which checkPlayerFullscreen reads, so the configuration is
        // applied again.
        if (state.screenStatus == ScreenStatus.HIDDEN) {
            hidePlayerContainer()
            activity.resources.configuration.also { applyConfiguration(it) }
        } else {
            // For example, NORMAL with a minimized container takes the else branch and expands,
            // and NORMAL with an expanded container takes the second branch and changes nothing.
            when {
                state.screenStatus == ScreenStatus.MINIMIZED -> {
                    if (playerContainer.isExpanded()) {
                        playerContainer.minimize()
                    }
                }

                !playerContainer.isMinimized() -> {
                    if (playerContainer.isClosed()) {
                        playerContainer.expand()
                    }
                }

                else -> {
                    playerContainer.expand()
                }
            }
            // The container is shown only while there is content, and the configuration is
            // reapplied only when visibility actually flips, because fullscreen depends on it.
            val hasContent = state.contentWithAvailabilityState.content != null
            if (ViewUtils.isVisible(playerContainer) != hasContent) {
                ViewUtils.setVisible(playerContainer, hasContent)
                applyConfiguration(activity.resources.configuration)
            }
            activity.setNavigationVisible(!checkPlayerFullscreen())
        }

        // Resize animations are forced off only while the controller state is Advertising, and the
        // next state that is not Advertising turns them back on.
        playerContainer.setForceDisableResizeAnimations(state.controllerState is PlayerControllerState.Advertising)
        // The screen lock is reset for every status other than NORMAL.
        if (state.screenStatus != ScreenStatus.NORMAL) {
            playerUiHolder.screenLockHelper.reset()
        }

        // eventItem is the first CURRENT event on the first day marked active now, or an Event's
        // own info. A channel with no such event gets null, because the fallback reads an Event
        // that is not there.
        val channel = (state.contentWithAvailabilityState.content as? ContentLoadState.Channel)?.item
        val event = state.contentWithAvailabilityState.content as? ContentLoadState.Event
        val eventItem = channel?.eventsByDay?.firstOrNull { it.day.isActiveNow }?.events?.firstOrNull { it.eventType == EventType.CURRENT } ?: event?.item?.info
        // extractContentInfo's name and sharing arrive here as title and channelTitle.
        val (preview, title, channelTitle) = extractContentInfo(state.contentWithAvailabilityState, eventItem)
        // The channel's time-shift events take priority, then the event's, and otherwise an empty
        // list.
        playerUiHolder.render(
            state.controllerState,
            state.contentWithAvailabilityState.playableContentInfo?.content,
            state.relatedContent,
            channel?.timeShiftEvents ?: event?.item?.timeShiftEvents.orEmpty(),
            eventItem,
            title,
            channelTitle,
            state.navigationButtonMode,
            preview
        )
        // The overlay is rendered from the same state on every update, whatever the screen status.
        accessibilityOverlayHolder.render(state.controllerState, state.contentWithAvailabilityState)
    }

    /**
     * Called by the activity as it pauses and resumes.
     */
    fun onPause() {
        playerUiHolder.onPause()
    }

    fun onResume() {
        playerUiHolder.onResume()
    }

    override fun showToast(text: String, i: Int) {
        playerUiHolder.showToast(text, i)
    }

    /**
     * Delegates to the player holder's overlay-or-HUD request, and the container state is not
     * changed here.
     */
    override fun closeScreen() {
        playerUiHolder.requestOverlayOrShowHud()
    }

    /**
     * Returns the holder's result, so the activity can tell whether the overlay permission
     * handling consumed this result.
     */
    fun handleActivityResult(i: Int, i1: Int, intent: Intent?): Boolean {
        return playerUiHolder.handleOverlayPermissionResult(i, i1, intent)
    }

    /**
     * Only shows the holder's Wi-Fi availability notice through the shared dialogs.
     */
    override fun playContent() {
        dialogsHolder.notifyIfWiFiUnavailable(resources)
    }

    /**
     * The video size is skipped only in fullscreen landscape. For example, portrait expanded
     * updates it, landscape minimized updates it, and landscape expanded and visible does not.
     */
    fun resizeVideo(f: Float, width: Int, height: Int) {
        if (activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE || !checkPlayerFullscreen()) {
            playerContainer.updateVideoSize(f, width, height)
        }
    }

    /**
     * Volume keys go to the player holder, and its result tells the activity whether the key was
     * consumed.
     */
    fun handleKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        return playerUiHolder.onVolumeKeyDown(keyCode, event)
    }

    /**
     * Once the container is hidden, checkPlayerFullscreen is false, so navigation is made visible.
     */
    private fun hidePlayerContainer() {
        ViewUtils.setVisible(playerContainer, false)
        activity.setNavigationVisible(!checkPlayerFullscreen())
    }

    /**
     * Orientation is not considered here, and isFullscreenLandscape adds it.
     */
    private fun checkPlayerFullscreen(): Boolean {
        return (
            ViewUtils.isVisible(playerContainer) &&
                playerContainer.isExpanded()
            )
    }

    fun isFullscreenLandscape(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && checkPlayerFullscreen()
    }

    /**
     * For landscape with a visible expanded container, this puts the activity and player into
     * fullscreen and turns off status bar translucency. It enables the stub, disables container
     * touch and gives the container full height. Portrait reverses all of these and disables the
     * details container's dependent state.
     */
    fun applyConfiguration(newConfig: Configuration) {
        val isLandscapeOrientation = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isFullscreenLandscape = isFullscreenLandscape(newConfig)
        activity.setFullscreenMode(isFullscreenLandscape)
        playerUiHolder.setFullscreen(isFullscreenLandscape)
        StatusBarUtils.setStatusBarTranslucent(activity, !isFullscreenLandscape)
        ViewBindings.setDependentEnabled(statusBarStub, isFullscreenLandscape)
        ViewBindings.setDependentEnabled(detailsContainer, isLandscapeOrientation)
        ViewUtils.runOnLayout(detailsContainer) {
            detailsContainer.requestLayout()
        }
        playerContainer.setTouchEnabled(!isFullscreenLandscape)
        ViewBindings.setFullHeight(playerContainer, isFullscreenLandscape)
        accessibilityOverlayHolder.setFullscreen(isFullscreenLandscape)
    }

    /**
     * Starts from the playable content's preview, title and subtitle, then overrides them per
     * content type. A channel uses its preview and the current event's name and sharing, or else
     * the channel name with the subtitle kept. A Match keeps the subtitle and falls back to its
     * event image when there is no banner, and News replaces only the image.
     */
    private fun extractContentInfo(contentWithAvailability: ContentWithAvailabilityState, currentEvent: ProgramEventItem?): Triple<Image?, String, String> {
        val content = contentWithAvailability.content
        val playableContentInfo = contentWithAvailability.playableContentInfo?.content
        var image: Image? = playableContentInfo?.preview
        var name = playableContentInfo?.title.orEmpty()
        var sharing = playableContentInfo?.subtitle.orEmpty()

        if (content is ContentLoadState.Channel) {
            image = content.item.info.preview
            if (currentEvent != null) {
                name = currentEvent.name
                sharing = currentEvent.sharing
            } else {
                name = content.item.info.name
            }
        }
        if (content is ContentLoadState.Event) {
            image = content.item.info.image
            name = content.item.info.name
            sharing = content.item.info.sharing
        }
        if (content is ContentLoadState.Match) {
            image = content.item.info.banner ?: content.item.event?.image
            name = content.item.info.title
        }
        if (content is ContentLoadState.News) {
            image = content.item.preview
        }

        return Triple(image, name, sharing)
    }

    private companion object {
        // A volume key press changes the volume by a tenth of its range.
        const val VOLUME_KEY_STEPS = 10f
    }
}
