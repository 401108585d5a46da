/*
 * Shows one audioshow and keeps it in step with the user's access, vote and downloads. On attach
 * the details are fetched once. Each emission of the combined access, vote and refresh streams
 * then re-reads the part downloads, rebuilds item and calls updateView, which renders only once
 * both item and accessState are set. A second coroutine turns download messages into an error in
 * downloadState. The part action sheet uses that same field, so showing one replaces the other.
 * Click handlers change playingPartId or downloadState and render again, or hand work to
 * DownloadsManager.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.Intent
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.smartphone.features.downloads.DownloadMessageBus
import com.talnemex.smartphone.features.downloads.DownloadRefreshBus
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.audioshowPlayer.AudioPlayerStartingHelper
import com.talnemex.smartphone.screens.audioshowPlayer.state.AudioContentExtras
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.MediaControllerManager
import com.talnemex.v3.entities.AudioshowsVotesManager
import com.talnemex.v3.interactors.GetStreamInteractor
import com.talnemex.v3.interactors.availability.AvailabilityInteractor
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Audioshow details: the show and its parts with their downloads, the user's access and vote. A
 * part plays in the audio player; its actions (play, download, pause, resume, delete) open as a
 * bottom sheet.
 */
class AudioshowDetailsPresenter(
    var id: String,
    private val hudReturnIntent: Intent
) : MvpPresenter<AudioshowDetailsView2>() {
    /**
     * Null until the first combined emission. After that it is rebuilt from the same fetched
     * details each time, with the latest download infos and vote.
     */
    private var item: AudioshowDetailsItem? = null
    private var accessState: AccessState? = null
    /**
     * Holds either a download error or the part action sheet; null means neither is shown.
     */
    private var downloadState: AudioshowDownloadState? = null
    /**
     * Set as soon as play is clicked, before the stream is fetched, so the row shows as playing at
     * once. Only onPartPauseClick clears it.
     */
    private var playingPartId: String? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // The loading state is sent only while item is null, so a view reattached after a load is
        // not sent back to loading.
        if (item == null) view?.render(AudioshowDetailsState.AudioshowDetailsLoading)
        launchWhileViewAttached {
            val details = AudioshowDetailsRepository.loadDetails(id).toSingle().await()
            // combine emits only after every source has emitted once, then again on each change.
            // startWith(Unit) makes the refresh stream count as emitted at once, so the first
            // render waits only for access and vote. Its value is dropped; it only makes the block
            // run again.
            AvailabilityInteractor().execute(details.playableInfo).toFlow()
                .combine(AudioshowsVotesManager.observeVote(id).toFlow()) { access, vote -> access to vote }
                .combine(DownloadRefreshBus.observeRefresh().startWith(Unit).toFlow()) { accessAndVote, _ -> accessAndVote }
                .collect { (access, vote) ->
                    val infos = DownloadsManager.getAudioshowPartDownloads(id).associate { it.id to it.info }
                    accessState = access
                    // vote is applied after withDownloadInfos, so the observed vote replaces
                    // whatever the details carried.
                    item = details.withDownloadInfos(infos).copy(vote = vote)
                    updateView()
                }
        }
        launchWhileViewAttached {
            // Each message becomes an error whose dismiss clears downloadState; an open action
            // sheet is replaced by it.
            DownloadMessageBus.observeMessages().toFlow().collect { message ->
                downloadState = AudioshowDownloadState.DownloadError(message, ::dismissDownloadState)
                updateView()
            }
        }
    }

    private fun dismissDownloadState() {
        downloadState = null
        updateView()
    }

    private fun updateView() {
        // Both guards return silently. A download error that arrives before the first emission is
        // only stored, and appears with the first render.
        val item = item ?: return
        val access = accessState ?: return
        // Download-all is enabled when at least one of multipleParts is downloadable and has no
        // download yet. For parts A (downloadable, no info) and B (has info) it is true; once both
        // have info it is false.
        val state = AudioshowDetailsState.AudioshowDetailsContent(
            item = item,
            availability = Availability(
                state = access,
                goToPurchases = GoToPurchasesReference(this),
                goToProducts = { contentToPurchase()?.let { content -> postWithView { getNavigator().showPurchase(content) } } },
                goToRents = { contentToPurchase()?.let { content -> postWithView { getNavigator().showRentPayment(content, PaymentPlan.RentPlan.Type.TVOD) } } },
                onAdultCheckAccepted = { ProfileCache.setAdult(true) },
                onAdultCheckDeclined = { ProfileCache.setAdult(false) },
                onEulaAccepted = OnEulaAcceptedReference(this),
                goToSignIn = { postWithView { getNavigator().signIn() } },
                goToSubscriptions = { postWithView { getNavigator().showSubscriptions() } },
                showProductDetails = ShowProductDetailsReference(this),
                showRentDetails = ShowRentDetailsReference(this)
            ),
            onPartPlayClick = OnPartPlayClickReference(this),
            onPartDownloadClick = OnPartDownloadClickReference(this),
            onPartClick = OnPartClickReference(this),
            onPartPauseClick = OnPartPauseClickReference(this),
            onDownloadAllClick = OnDownloadAllClickReference(this),
            onVoteUp = OnVoteUpReference(this),
            onVoteDown = OnVoteDownReference(this),
            downloadState = downloadState,
            downloadAllEnabled = item.multipleParts.any { it.downloadable && it.downloadInfo == null },
            title = item.info.title,
            playingPartId = playingPartId
        )
        postWithView { render(state) }
    }

    /**
     * Null when details are missing or carry nothing to buy. In that case every purchase and rent
     * navigation here does nothing.
     */
    private fun contentToPurchase() = item?.playableInfo?.contentToPurchase

    /**
     * Opens the rent payment with the EST plan type, while the goToRents callback uses TVOD for
     * the same content.
     */
    fun goToPurchases() {
        contentToPurchase()?.let { content -> postWithView { getNavigator().showRentPayment(content, PaymentPlan.RentPlan.Type.EST) } }
    }

    fun showProductDetails(product: ProductItem) {
        postWithView { getNavigator().showProductDetailsInfo(product.id) }
    }

    fun showRentDetails(rentPlan: PaymentPlan.RentPlan) {
        contentToPurchase()?.let { content -> postWithView { getNavigator().showRentPlans(content, rentPlan) } }
    }

    fun onEulaAccepted() {
        EulaAcceptedPreference.value = true
    }

    /**
     * The toggle runs as a task and nothing is rendered here; a new vote reaches the view only
     * through observeVote in onViewAttached.
     */
    fun onVoteUp() {
        runTask(AudioshowsVotesManager.toggleVoteUp(id).toTask())
    }

    fun onVoteDown() {
        runTask(AudioshowsVotesManager.toggleVoteDown(id).toTask())
    }

    fun onPartPlayClick(part: AudioshowDetailsItem.Part) {
        // Without ReadyToWatch access the click is ignored and playingPartId stays as it was.
        if (accessState !is AccessState.ReadyToWatch) return
        // The show's parts make the player's queue; the part plays as audio on demand.
        val parts = item?.run { multipleParts.ifEmpty { listOfNotNull(info.onlyPart) } }.orEmpty()
        // The same extras, carrying the show id, title and AOD type, go with the played part and
        // with every queue entry.
        val extras = AudioContentExtras.toBundle(AudioContentExtras(id, item?.info?.title, AudioContentExtras.Type.AOD))
        // The stream is fetched in a coroutine and openHud then runs on the main thread; the queue
        // includes the clicked part itself.
        launch {
            val content = part.playableInfo.content
            val stream = GetStreamInteractor().interact(GetStreamInteractor.Params(content)).await()
            val related = parts.map { AudioshowPlayback(it.id, AudioPlayerStartingHelper.buildMetadata(it.playableInfo.content), extras, it.playableInfo.content) }
            MainThreadUtils.runOnMainThread {
                AudioPlayerStartingHelper.openHud(content, stream, AudioPlayerStartingHelper.buildMetadata(content), extras, related, hudReturnIntent)
            }
        }
        playingPartId = part.id
        updateView()
    }

    fun onPartPauseClick(part: AudioshowDetailsItem.Part) {
        MediaControllerManager.pause()
        playingPartId = null
        updateView()
    }

    fun onPartDownloadClick(part: AudioshowDetailsItem.Part) {
        // With no download yet, the part is queued or started; an existing download opens the
        // action sheet instead, as a row click does.
        if (part.downloadInfo == null) {
            launch { DownloadsManager.queueOrStartAudioShowPartDownload(part) }
        } else {
            onPartClick(part)
        }
    }

    fun onDownloadAllClick() {
        item?.let { item -> launch { DownloadsManager.queueOrStartAudioShowPartsDownload(item.multipleParts) } }
    }

    fun onPartClick(part: AudioshowDetailsItem.Part) {
        val info = part.downloadInfo
        val readyToWatch = accessState is AccessState.ReadyToWatch
        // Each action is null where it does not apply. Pause needs an active download and resume a
        // stopped one. Download needs no download, a downloadable part and ReadyToWatch access.
        // Play offline needs a completed, unexpired file, play online needs ReadyToWatch access,
        // and delete needs any download. A part with no download and without that access offers
        // only dismiss.
        downloadState = AudioshowDownloadState.PartActions(
            pause = info?.takeIf { it.isActive }?.let { { dismissAnd { DownloadsManager.pauseDownload(part.id) } } },
            resume = info?.takeIf { it.isStopped() }?.let { { dismissAnd { DownloadsManager.resumeDownload(part.id) } } },
            download = if (info == null && part.downloadable && readyToWatch) ({ dismissAnd { DownloadsManager.queueOrStartAudioShowPartDownload(part) } }) else null,
            playOffline = info?.takeIf { it.isCompleted && !it.isExpired() }?.let {
                { dismissDownloadState(); postWithView { getNavigator().playDownloaded(part.playableInfo.content.identity) } }
            },
            playOnline = if (readyToWatch) ({ dismissDownloadState(); onPartPlayClick(part) }) else null,
            delete = info?.let { { dismissAnd { DownloadsManager.deleteDownload(part.id) } } },
            dismiss = ::dismissDownloadState
        )
        updateView()
    }

    private fun dismissAnd(action: suspend () -> Unit) {
        // The sheet closes and the view updates before the suspend action runs in its own
        // coroutine, so the sheet never waits on the download manager.
        dismissDownloadState()
        launch { action() }
    }

    fun deleteDownload(partId: String) {
        launch { DownloadsManager.deleteDownload(partId) }
    }
}
