/*
 * Drives an online player screen by merging the content and its access state from contentObserver,
 * the PlayerController's own state, the related-content flow and the screen status into one
 * OnlinePlayerScreenState, which updateUiState posts to the view. setContentWithRelated is the
 * entry point. It resets the controller and the related flow, points the observer at the new
 * content and records in contentIdentity whether that content may start by itself. Each distinct
 * emission then passes through updatePlaybackState, which hands the playable content to the
 * controller and may start playback. Viewer actions such as votes, favorites, downloads,
 * purchases, reminders, back presses and rewinds read the latest playbackState and either run a
 * task or navigate.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.analytics.ResourceType
import com.talnemex.analytics.bookmarkEvent
import com.talnemex.analytics.voteEvent
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.eventbasedplayer.state.Progress
import com.talnemex.eventbasedplayer.state.RewindDirection
import com.talnemex.features.player.related.ContentSwitchHelper
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.libcommonutils.Analytics
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toObservableTask
import com.talnemex.mvp.tasks.toTask
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.smartphone.R
import com.talnemex.smartphone.playerstate.ContentWithAvailabilityState
import com.talnemex.smartphone.playerstate.SelectionItem
import com.talnemex.smartphone.features.downloads.DownloadMessageBus
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualitySetFlag as DownloadQualityIsSetPreference
import com.talnemex.smartphone.features.player.PlayerController
import com.talnemex.smartphone.features.related.RelatedContentFlow
import com.talnemex.smartphone.features.related.RelatedState
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode
import com.talnemex.smartphone.screens.player.state.OnlinePlayerScreenState
import com.talnemex.smartphone.screens.player.state.PlayerControllerState
import com.talnemex.smartphone.screens.player.state.ScreenStatus
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.HomeScreenLinkCreator
import com.talnemex.v3.entities.ChannelsFavoritesManager
import com.talnemex.v3.entities.MoviesFavoritesManager
import com.talnemex.v3.entities.MoviesVotesManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.SeriesVotesManager
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.interactors.AddReminderInteractor
import com.talnemex.v3.interactors.DeleteReminderInteractor
import com.talnemex.v3.interactors.ObserveContentWithAvailabilityState
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.SeriesDetailsWithDownloads
import com.talnemex.v3.presenter.PinCodeValidatorPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Presents the player for the content named by identity, which seeds contentObserver. Every other
 * piece of state is kept in the fields below and changed only through the overrides.
 */
class OnlinePlayerScreenPresenter(
    identity: ContentIdentity?,
    fitToParent: Boolean
) : MvpPresenter<OnlinePlayerScreen>(),
    OnlinePlayerView {

    /**
     * Set only when setContentWithRelated switches to new content. updateUiState reads it to offer
     * the BACK mode for program events.
     */
    private var canNavigateBack: Boolean = false

    /**
     * Content that is allowed to start without a further tap. It is set by setContentWithRelated
     * and enableAdultContent, and cleared once playback is attempted on a ReadyToWatch state.
     */
    private var contentIdentity: ContentIdentity? = null

    /**
     * The four menu entries are built once, with their labels resolved when the presenter is
     * created. buildOverflowMenu decides which of them appear.
     */
    private val shareOption = SelectionItem.WithIcon(
        TvApplication.instance.getString(R.string.menu_share),
        onClick = ::showShareDialog,
        icon = R.drawable.ic_share
    )
    private val addToFavoritesOption = SelectionItem.WithIcon(
        TvApplication.instance.getString(R.string.favorites_add),
        onClick = ::addToFavorites,
        icon = R.drawable.ic_favorite_add
    )
    private val removeFromFavoritesOption = SelectionItem.WithIcon(
        TvApplication.instance.getString(R.string.favorites_remove),
        onClick = ::removeFromFavorites,
        icon = R.drawable.ic_favorite_remove
    )
    private val addToHomeScreenOption = SelectionItem.WithIcon(
        TvApplication.instance.getString(R.string.to_home_screen),
        onClick = ::addShortcutToHomeScreen,
        icon = R.drawable.ic_add_to_home_screen
    )

    private val relatedContentFlow = RelatedContentFlow()

    /**
     * Starts as Empty and is replaced by each state collected from relatedContentFlow.
     * switchRelatedContent needs the Content variant to step through the items.
     */
    private var relatedContentState: RelatedState = RelatedState.Empty

    /**
     * The streamLoader lambda refers to a property declared further down. That works only because
     * the lambda runs after construction has finished. The overflow menu is rebuilt from the
     * current playbackState on each call: share appears only with a link, and the favorite entries
     * are chosen by isInFavorites, which gives neither entry for content other than movies and
     * channels. isPlaybackAllowed applies the same ReadyToWatch-without-pin rule as
     * playIfAvailable.
     */
    override val playerController = PlayerController(
        executor = taskExecutor,
        streamLoader = { content, skipCache ->
            streamLoader.loadByContentNoCache(content, skipCache).await()
        },
        onVideoEnd = { onPlaybackCompleted() },
        onNextVideo = { switchToNextContent() },
        onPreviousVideo = { switchToPreviousContent() },
        buildOverflowMenu = {
            listOfNotNull(
                shareOption.takeIf { getShareLink(playbackState.content) != null },
                addToFavoritesOption.takeIf { isInFavorites() == false },
                removeFromFavoritesOption.takeIf { isInFavorites() == true },
                addToHomeScreenOption.takeIf { playbackState.content is ContentLoadState.Channel }
            )
        },
        showToast = { msg, duration ->
            showToast(msg, duration)
        },
        isPlaybackAllowed = {
            playbackState.watchAvailability.let { it is AccessState.ReadyToWatch && !it.pinRequired }
        }
    )

    private val streamLoader = StreamLoader()
    /**
     * Used by toggleReminder, which adds a reminder through this interactor and deletes one
     * through the next.
     */
    private val futureEventInteractor = AddReminderInteractor()
    private val futureReminderInteractor = DeleteReminderInteractor()

    /**
     * Emits ContentWithAvailabilityState for whichever identity was last passed to setContent.
     * Passing null is how finishScreen clears it.
     */
    private val contentObserver = ObserveContentWithAvailabilityState(identity)

    val pinCodeValidator = bindChildTo(PinCodeValidatorPresenter()) { pinCodeValidator }

    /**
     * Replaced by updatePlaybackState. setContentWithRelated also sets a placeholder built from
     * the identity, so the UI shows the new content before the observer emits.
     */
    private var playbackState = ContentWithAvailabilityState.empty()
    /**
     * HIDDEN until setContentWithRelated runs. minimize and restoreNormalScreen switch it between
     * MINIMIZED and NORMAL, and finishScreen returns it to HIDDEN.
     */
    private var screenStatus = ScreenStatus.HIDDEN
    private var playerControllerState: PlayerControllerState = PlayerControllerState.DefaultState
    /**
     * Written only inside the block posted by updateUiState, so it changes only when the view runs
     * that block. handleBackPress chooses its action from it.
     */
    private var navigationButtonMode = NavigationButtonMode.CLOSE

    /**
     * The helper reports the item it selects, and that item is opened through
     * switchToRelatedContent.
     */
    private val contentSwitchHelper = ContentSwitchHelper { switchToRelatedContent(it) }

    /**
     * The controller is attached before the subscriptions start. This way state emitted right away
     * reaches an attached controller.
     */
    override fun onViewAttached() {
        super.onViewAttached()
        playerController.onAttach()
        runTaskWhileViewAttached(
            contentObserver.observe()
                .toObservableTask(onNext = { state -> updatePlaybackState(state) })
        )

        // Download bus messages are passed to the view's openUrl.
        runTaskWhileViewAttached(
            DownloadMessageBus.observeMessages()
                .toObservableTask(onNext = { message ->
                    postWithView { openUrl(message) }
                })
        )

        launchWhileViewAttached {
            relatedContentFlow
                .observeState()
                .collect { updateRelatedContent(it) }
        }

        launchWhileViewAttached {
            // The subscription is cancelled in finally, so the channel is released when the
            // coroutine ends by any route.
            val subscription = playerController.stateChannel.openSubscription()
            try {
                for (state in subscription) {
                    // The progress of the previous state is handed over before the state is replaced
                    val progress = (playerControllerState as? PlayerControllerState.Playback)
                        ?.playback?.progress
                    // Nothing is stored when the previous state was not Playback or had no
                    // progress, as with the first state after attaching.
                    if (progress != null) contentObserver.setPlaybackProgress(progress)
                    playerControllerState = state
                    updateUiState()
                }
            } finally {
                subscription.cancel()
            }
        }
        // Brings the controller back to the size the screen had before the view was detached. A
        // HIDDEN screen leaves the controller untouched.
        when (screenStatus) {
            ScreenStatus.NORMAL -> playerController.expand()
            ScreenStatus.MINIMIZED -> playerController.minimize(true)
            else -> Unit
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        playerController.onDetach()
    }

    /**
     * The view's playContent runs first, while resuming the download runs as a coroutine.
     */
    override fun resumeMovieDownload(item: MovieDetailsItem) {
        postWithView { playContent() }
        launch {
            DownloadsManager.resumeDownload(item.id)
        }
    }

    override fun downloadMovie(item: MovieDetailsItem) {
        // Once a download quality has been saved, the download starts at once. Otherwise the view
        // asks for a quality, saves it, and only then starts the download.
        if (DownloadQualityIsSetPreference.value) {
            postWithView { playContent() }
            launch {
                DownloadsManager.queueOrStartMovieDownload(item)
            }
        } else {
            postWithView {
                selectDownloadQuality {
                    DownloadQualityPreference.value = it
                    playContent()
                    launchOrThrow { DownloadsManager.queueOrStartMovieDownload(item) }
                }
            }
        }
    }

    /**
     * Does nothing when there is no content to purchase. After any required pin check, it logs the
     * payment start and opens the EST rent payment. goToContentRents does the same with TVOD.
     */
    override fun goToContentPurchases() {
        playbackState.playableContentInfo?.contentToPurchase?.also { purchase ->
            pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
                sendPlayerAnalyticsOf(isSubscription = false)
                view?.navigator?.showRentPayment(purchase, PaymentPlan.RentPlan.Type.EST)
            })
        }
    }

    override fun switchToRelatedContent(item: IdentifiableItem) {
        // The controller is stopped before the view opens the item, so the old stream does not
        // keep playing behind the new screen.
        playerController.stop()
        postWithView {
            OpenRelatedContent(item)(this)
        }
    }

    override fun goToContentRents() {
        playbackState.playableContentInfo?.contentToPurchase?.also { purchase ->
            pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
                sendPlayerAnalyticsOf(isSubscription = false)
                view?.navigator?.showRentPayment(purchase, PaymentPlan.RentPlan.Type.TVOD)
            })
        }
    }

    override fun pauseMovieDownload(item: MovieDetailsItem) {
        launch {
            DownloadsManager.pauseDownload(item.id)
        }
    }

    override fun deleteMovieDownload(item: MovieDetailsItem) {
        launch {
            DownloadsManager.deleteDownload(item.id)
        }
    }

    override fun renewMovieDownload(item: MovieDetailsItem) {
        launch {
            DownloadsManager.getItem(item.id)?.let { DownloadsManager.refreshExpirationTimeForItem(it) }
        }
    }

    override fun toggleReminder(event: EventItem) {
        // FUTURE adds a reminder and FUTURE_WITH_REMINDER removes it. Every other event type is
        // ignored.
        when (event.eventType) {
            EventType.FUTURE -> runTask(futureEventInteractor.toTaskWithParams(event))
            EventType.FUTURE_WITH_REMINDER -> runTask(futureReminderInteractor.toTaskWithParams(event))
            else -> Unit
        }
    }

    override fun handleEventClick(item: EventItem) {
        // Catch-up events are treated as playable. Any other type toggles a reminder, which has no
        // effect for types that are not future events.
        if (item.eventType == EventType.CATCHUP) {
            onEventClicked(item)
        } else {
            toggleReminder(item)
        }
    }

    override fun onEventClicked(item: EventItem) {
        val state = playbackState
        // When nothing is playable, the id falls back to the contentId of an Unavailable state.
        // Clicking the event that is already loaded then plays it in place instead of navigating.
        val playingStreamId = state.playableContentInfo?.content?.id
            ?: state.watchAvailability.let { it as? AccessState.Unavailable }?.contentId

        if (playingStreamId == item.id) {
            playIfAvailable()
        } else {
            postWithView { navigator.showEventDetailsOrPlay(item) }
        }
    }

    fun handleBackPress(): Boolean {
        // When the mode's own action returns false, the press falls back to close(). For example,
        // in BACK mode on non-event content, navigateBack returns false and a NORMAL screen is
        // finished. A MINIMIZED screen gets false from both calls, so the caller handles the press
        // itself.
        val backProcessed = when (navigationButtonMode) {
            NavigationButtonMode.MINIMIZE -> minimizeIfPlaying()
            NavigationButtonMode.BACK -> navigateBack()
            NavigationButtonMode.CLOSE -> { close() }
        } || close()
        return backProcessed
    }

    // Returns from a program event to its channel
    override fun navigateBack(): Boolean {
        val state = playbackState
        if (state.content is ContentLoadState.Event) {
            // Only the observer is switched to the channel, and playbackState follows on its next
            // emission. contentIdentity is left as it is, so the channel starts by itself only if
            // it already matches.
            contentObserver.setContent(
                ContentIdentity.ofChannel(
                    (state.content as ContentLoadState.Event)
                        .item.info.info.channelId
                )
            )
            return true
        }
        return false
    }

    override fun minimizeIfPlaying(): Boolean {
        // Minimizing requires a normal-size screen and an active Playback state. Anything else
        // falls through to close() in handleBackPress.
        val needMinimize = screenStatus == ScreenStatus.NORMAL
                && playerControllerState is PlayerControllerState.Playback

        if (needMinimize) {
            minimize()
            return true
        }
        return false
    }

    override fun close(): Boolean {
        // Returns true only from NORMAL, so a minimized or hidden player is never finished by a
        // back press.
        if (screenStatus == ScreenStatus.NORMAL) {
            finishScreen()
            return true
        } else {
            return false
        }
    }

    override fun dislikeContent() {
        // Nothing happens before any content has loaded. The vote analytics are sent for every
        // resource type that currentResourceInfo knows, but a vote is recorded only for movies and
        // series. likeContent follows the same path.
        val content = playbackState.content ?: return

        sendContentAnalytics(false)
        if (content is ContentLoadState.Movie) {
            runTask(MoviesVotesManager.toggleVoteDown(content.item.id).toTask())
        } else if (content is ContentLoadState.Series) {
            runTask(SeriesVotesManager.toggleVoteDown(content.item.id).toTask())
        }
    }

    override fun likeContent() {
        val content = playbackState.content ?: return

        sendContentAnalytics(true)
        if (content is ContentLoadState.Movie) {
            runTask(MoviesVotesManager.toggleVoteUp(content.item.id).toTask())
        } else if (content is ContentLoadState.Series) {
            runTask(SeriesVotesManager.toggleVoteUp(content.item.id).toTask())
        }
    }

    override fun finishScreen() {
        // Only the observer target and the status change here. The controller and the UI follow
        // from the observer's next emission.
        contentObserver.setContent(null)
        screenStatus = ScreenStatus.HIDDEN
    }

    override fun addToFavorites() {
        val content = playbackState.content

        // Only movies and channels can be favorites. This matches isInFavorites, which returns
        // null for every other type.
        if (content is ContentLoadState.Movie) {
            runTaskWhileViewAttached(
                MoviesFavoritesManager.addToFavorites(content.item.id, content.item.info.slug).toTask()
            )
        } else if (content is ContentLoadState.Channel) {
            runTaskWhileViewAttached(
                ChannelsFavoritesManager.addToFavorites(content.item.id, content.item.info.slug).toTask()
            )
        }
    }

    override fun removeFromFavorites() {
        val content = playbackState.content

        if (content is ContentLoadState.Movie) {
            runTaskWhileViewAttached(MoviesFavoritesManager.removeFromFavorites(content.item.id).toTask())
        } else if (content is ContentLoadState.Channel) {
            runTaskWhileViewAttached(ChannelsFavoritesManager.removeFromFavorites(content.item.id).toTask())
        }
    }

    override fun disableAdultContent() {
        ProfileCache.setAdult(false)
    }

    override fun showSeriesDetails(item: SeriesDetailsWithDownloads) {
        // Without an attached view the request is dropped.
        val router = view?.navigator ?: return
        router.showContentDetails(ContentIdentity.ofSeries(item.id))
    }

    override fun goToSeasonsPurchaseOptions() {
        // All three of playable info, purchase and seasons must be present, or nothing happens.
        val playableContentInfo = playbackState.playableContentInfo ?: return
        val purchase = playableContentInfo.contentToPurchase ?: return
        val seasons = playableContentInfo.seasonsToPurchase ?: return
        pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
            sendPlayerAnalyticsOf(isSubscription = false)
            view?.navigator?.showSeasonsToPurchase(purchase, seasons)
        })
    }

    override fun goToContentProducts() {
        val playableContentInfo = playbackState.playableContentInfo ?: return
        // The options are null unless the content has to be bought. A single subscription product
        // opens its details, anything else the product selection for the content.
        val product = (playbackState.watchAvailability as? AccessState.PurchaseRestriction)?.options?.subscriptionOptions?.onlyProduct
        sendPlayerAnalyticsOf(isSubscription = true)
        pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
            if (product != null) {
                view?.navigator?.showProductDetailsInfo(product.id)
            } else {
                playableContentInfo.contentToPurchase?.let { view?.navigator?.showPurchase(it) }
            }
        })
    }

    override fun showProductDetails(product: ProductItem) {
        postWithView {
            sendPlayerAnalyticsOf(isSubscription = true)
            navigator.showProductDetailsInfo(product.id)
        }
    }

    override fun showRentDetails(rentPlan: PaymentPlan.RentPlan) {
        val purchase = playbackState.playableContentInfo?.contentToPurchase ?: return

        pinCodeValidator.validatePinIfRequiredForSecurity(onValidPin = {
            sendPlayerAnalyticsOf(isSubscription = false)
            view?.navigator?.showRentPlans(purchase, rentPlan)
        })
    }

    override fun switchToNextContent() {
        // Switches to the neighbouring related item with offset +1. switchToPreviousContent uses
        // -1.
        switchRelatedContent(1)
    }

    override fun switchToPreviousContent() {
        switchRelatedContent(-1)
    }

    override fun maximize() {
        restoreNormalScreen()
    }

    override fun minimize() {
        // The status is set before the controller is told, so the UI state built afterwards
        // already shows MINIMIZED.
        screenStatus = ScreenStatus.MINIMIZED
        playerController.minimize(true)
        updateUiState()
    }

    override fun onFullscreenChanged(isFullscreen: Boolean) {
        playerController.setFullscreen(isFullscreen)
    }

    /**
     * Moves on to the next episode of a series when playback ends.
     */
    private fun onPlaybackCompleted() {
        (playbackState.content as? ContentLoadState.Series)?.item?.nextEpisode?.let { episode ->
            playerController.stop()
            // Only series content with a next episode moves on. Any other content just stays at
            // the end.
            postWithView { navigator.showContentAndPlay(episode.identity) }
        }
    }

    // Starts playback when the content is ready to watch without a pin code
    fun playIfAvailable() {
        // Requires both playable content and a ReadyToWatch state without a pin. Clearing
        // contentIdentity stops later emissions from starting playback again.
        if (playbackState.playableContentInfo?.content != null
            && playbackState.watchAvailability.let { it is AccessState.ReadyToWatch && !it.pinRequired }
        ) {
            contentIdentity = null
            playerController.startPlayback()
        }
    }

    override fun playWithPinCheckIfNeeded() {
        val availability = playbackState.watchAvailability
        if (availability is AccessState.ReadyToWatch) {
            // contentIdentity is cleared before the pin dialog, so a later emission does not open
            // the dialog again even if the pin is cancelled. When the state is not ReadyToWatch,
            // contentIdentity stays set, so an emission that later becomes ReadyToWatch can still
            // start playback.
            contentIdentity = null
            if (availability.pinRequired) {
                pinCodeValidator.validatePin(onValidPin = { playerController.startPlayback() })
            } else {
                playIfAvailable()
            }
        }
    }

    override fun enableAdultContent() {
        // The viewer's Yes asks to watch: the content starts as one opened to play, with the pin check
        contentIdentity = playbackState.playableContentInfo?.content?.identity
        ProfileCache.setAdult(true)
    }

    override fun acceptEula() {
        // Only stores the acceptance. Nothing in this presenter reacts to it directly.
        EulaAcceptedPreference.value = true
    }

    override fun setPosition(y: Int, height: Int) {
        // Forwards the player's vertical position to the related-content flow.
        relatedContentFlow.setPosition(y, height)
    }

    fun setContentWithRelated(
        content: ContentIdentity,
        relatedContext: RelatedContentContext,
        minimized: Boolean,
        playContent: Boolean,
        canNavigateBack: Boolean
    ) {
        // The related flow is reset with the new context even when the content itself is
        // unchanged.
        relatedContentFlow.apply {
            reset()
            setContext(relatedContext)
        }
        if (playbackState.playableContentInfo?.content?.identity != content) {
            playerController.reset()
            // Channels start by themselves and other types only when playContent is true. For
            // example, a movie opened with playContent false leaves contentIdentity null, so
            // updatePlaybackState never matches it and playback waits for a tap.
            contentIdentity = content.takeIf { playContent || it.type == ContentIdentity.Type.CHANNEL }
            this.canNavigateBack = canNavigateBack
            contentObserver.setContent(content)
            playbackState = ContentWithAvailabilityState.ofIdentity(content)
        }
        // The size is applied on every call, even when the same content is already loaded.
        screenStatus = if (minimized) ScreenStatus.MINIMIZED else ScreenStatus.NORMAL
        updateUiState()
    }

    private fun restoreNormalScreen() {
        screenStatus = ScreenStatus.NORMAL
        playerController.expand()
        updateUiState()
    }

    override fun rewind(
        timeshiftEvents: List<ProgramEventItem>,
        direction: RewindDirection
    ) {
        // Rewinding works only on timeshift progress. Any other progress, or no playback at all,
        // ignores the request.
        val progress = ((playerControllerState as? PlayerControllerState.Playback)
            ?.playback?.progress as? Progress.Timeshift)
        if (progress != null) {
            playerController.seekTo(
                getRewindTargetTime(
                    timeshiftEvents,
                    progress.offset,
                    direction,
                    progress.maxOffset
                )
            )
        }
    }

    // Picks the nearest event start more than 20 seconds away in the rewind direction
    private fun getRewindTargetTime(
        timeshiftEvents: List<ProgramEventItem>,
        currentPosition: Int,
        direction: RewindDirection,
        startOver: Int
    ): Int {
        // Each event start becomes an offset in milliseconds back from now and is compared with
        // the current offset in the same units. With events listed oldest first, the offsets fall
        // as the list goes on. Forward then takes the first one below current minus 20000, and
        // backward takes the last one above current plus 20000.
        val now = System.currentTimeMillis()
        return timeshiftEvents
            .map { now - it.startTime.time }
            .let { events ->
                if (direction == RewindDirection.FORWARD) {
                    // Example: offsets 3600000, 1800000 and 600000 with a current offset of
                    // 1810000. Forward gives 600000. Backward gives 3600000, which is rejected
                    // when it is not below startOver, so startOver is returned. A forward rewind
                    // with no match returns 0.
                    events.firstOrNull { it < currentPosition - 20000 }
                } else events.lastOrNull { it > currentPosition + 20000 }
            }
            ?.toInt()
            ?.takeIf { it < startOver }
            ?: if (direction == RewindDirection.FORWARD) 0 else startOver
    }

    override fun reloadRelatedContent() {
        relatedContentFlow.reload()
    }

    private fun addShortcutToHomeScreen() {
        val content = playbackState.content
        // A shortcut needs a channel with both info and a logo. Otherwise nothing is created.
        if (content !is ContentLoadState.Channel) return

        val channel = content.item.info ?: return
        val logo = channel.logo ?: return
        HomeScreenLinkCreator.createChannelShortcut(channel.id, channel.name, logo)
    }

    private fun currentResourceInfo(): Triple<ResourceType, String, String>? =
        when (val content = playbackState.content) {
            is ContentLoadState.Channel -> Triple(ResourceType.CHANNEL,
                content.item.info.name,
                content.item.info.slug)
            is ContentLoadState.Series -> Triple(ResourceType.SERIES,
                content.item.info.name,
                content.item.info.slug)
            is ContentLoadState.Movie -> Triple(ResourceType.MOVIE,
                content.item.info.name,
                content.item.info.slug)
            else -> null
        }

    private fun updatePlaybackState(content: ContentWithAvailabilityState) {
        val previous = playbackState
        playbackState = content
        // Equal emissions are ignored entirely, which keeps repeated observer values from
        // re-posting UI state or re-setting the controller.
        if (previous != content) {
            relatedContentFlow.setContent(playbackState.content)
            updateUiState()
            // The controller receives null when there is no playable content.
            playerController.setContent(content.playableContentInfo?.content)
            if (previous.watchAvailability != content.watchAvailability
                || previous.playableContentInfo != content.playableContentInfo
            ) {
                // Playback starts on its own only while contentIdentity still names the content
                // requested in setContentWithRelated or confirmed by the viewer's Yes to the age
                // question, asking for the pin first where one is required. Once ready to watch,
                // contentIdentity is cleared, so later availability changes never restart playback
                // by themselves.
                if (contentIdentity == content.playableContentInfo?.content?.identity)
                    playWithPinCheckIfNeeded()
            }
            // Content indexing is reported once for each distinct state.
            AnalyticsTracker.trackContentIndexed(content.playableContentInfo?.content)
        }
    }

    private fun isInFavorites(): Boolean? = when (val content = playbackState.content) {
        is ContentLoadState.Movie -> content.item.favorite
        is ContentLoadState.Channel -> content.item.favorite
        else -> null
    }

    /**
     * Covers six content types. Any other value, including null, has no link, which hides the
     * share entry.
     */
    private fun getShareLink(content: ContentLoadState<*>?): String? = when (content) {
        is ContentLoadState.Channel -> content.item.info.share
        is ContentLoadState.Movie -> content.item.info.share
        is ContentLoadState.Event -> content.item.info.share
        is ContentLoadState.Series -> content.item.info.share
        is ContentLoadState.News -> content.item.info.share
        is ContentLoadState.Match -> content.item.info.share
        else -> null
    }

    private fun showShareDialog() {
        val link = getShareLink(playbackState.content) ?: return
        view?.navigator?.share(link)
    }

    // Only enabling has an analytics event (a bookmark); disabling sends nothing.
    private fun sendStateChangeEvent(enabled: Boolean): Unit? =
        currentResourceInfo()?.let { (type, _, slug) ->
            val event = if (enabled) bookmarkEvent(type, slug) else null
            event?.let { Analytics.trackAnalyticEvent(it) }
        }

    private fun sendContentAnalytics(isLike: Boolean): Unit? =
        currentResourceInfo()?.let { (type, _, slug) ->
            Analytics.trackAnalyticEvent(voteEvent(type, slug, isLike))
        }

    private fun updateRelatedContent(state: RelatedState) {
        // The state is stored before the UI is rebuilt, so the posted screen state carries the new
        // related items.
        relatedContentState = state
        updateUiState()
    }

    private fun switchRelatedContent(contentOffset: Int) {
        val content = playbackState.content
        // Only channels and series can step through related items. A switch also needs a loaded
        // Content state and playable content.
        if (content is ContentLoadState.Channel || content is ContentLoadState.Series) {
            val relatedList = (relatedContentState as? RelatedState.Content)?.items
            val playingContent = playbackState.playableContentInfo?.content
            if (playingContent != null && relatedList != null) {
                contentSwitchHelper.switchToIndexOffset(playingContent.identity.id, relatedList, contentOffset)
            }
        }
    }

    private fun updateUiState() {
        // The values are read when the view runs the block, not when updateUiState is called, so
        // several quick calls all post the latest state.
        postWithView {
            val content = playbackState.content
            val state = playbackState
            val status = screenStatus
            val controllerState = playerControllerState
            // BACK is chosen for a program event opened with canNavigateBack. CLOSE is chosen when
            // there is no active playback, and MINIMIZE otherwise.
            val mode = if (content is ContentLoadState.Event && canNavigateBack) {
                NavigationButtonMode.BACK
            } else if ((playerControllerState as? PlayerControllerState.Playback)?.playback == null) {
                NavigationButtonMode.CLOSE
            } else {
                NavigationButtonMode.MINIMIZE
            }
            navigationButtonMode = mode
            setPlayerState(OnlinePlayerScreenState(state, status, mode, controllerState, relatedContentState))
        }
    }

    /**
     * Reports that the user left the player for a purchase: a subscription, or buying or renting
     * the content itself.
     */
    fun sendPlayerAnalyticsOf(isSubscription: Boolean) {
        val purchase = playbackState.playableContentInfo?.contentToPurchase ?: return
        // Only non-subscription calls track a payment start, using the purchase id. A call with
        // isSubscription true, or one with no content to purchase, tracks nothing.
        if (!isSubscription) AnalyticsTracker.trackPaymentStart(ProductIdentity.Purchase(purchase.id))
    }

    /**
     * Forwards to launch. downloadMovie uses it from inside the view callback.
     */
    fun launchOrThrow(block: suspend CoroutineScope.() -> Unit) = launch(block = block)

    private fun showToast(msg: String, duration: Int) {
        postWithView {
            // The block's receiver is the view, as with the other postWithView calls, so this call
            // goes to the view's showToast rather than calling this method again.
            showToast(msg, duration)
        }
    }
}
