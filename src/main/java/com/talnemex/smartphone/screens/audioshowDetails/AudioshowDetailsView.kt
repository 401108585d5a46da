/*
 * Displays the details screen for an audioshow as the view side of an MVP pair. The presenter
 * pushes an AudioshowDetailsState into render: a loading state shows only the progress bar, while
 * a content state fills a diff-based list with one header row plus one row per part, and shows or
 * hides download dialogs. Clicks from the row holders come back here and are forwarded to
 * callbacks carried by the most recently rendered content state. Before the first render and after
 * detach, that state is null, so clicks do nothing.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.app.Activity
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.activity.finishSafe
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.api.AuthManager
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.notifyIfWiFiUnavailable
import com.talnemex.smartphone.features.downloads.showUnavailableForUser
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.navigation.Router

class AudioshowDetailsView(
    private val router: Router,
    inflater: ViewInflater,
    private val activity: Activity,
    private val dialogsHolder: ScreenDialogsHolder
) : AudioshowDetailsView2, MvpView<AudioshowDetailsPresenter>() {
    /**
     * Last state passed to render. Every click handler reads its callbacks from here, so it must
     * be set before any row can be clicked; it is cleared in onDetach so stale callbacks are not
     * invoked.
     */
    private var state: AudioshowDetailsState? = null
    private val rootView = inflater.inflate(R.layout.screen_audioshow_details)

    private val toolbar: Toolbar = rootView.findViewById(R.id.toolbar)
    private val list: RecyclerView = rootView.findViewById(R.id.list)
    private val progress: ProgressBar = rootView.findViewById(R.id.progress)

    /**
     * Maps each item class to its layout and holder. The header and part holders share the same
     * play, pause and download handlers, so a click from either row type reaches the same state
     * callbacks.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(
            AudioshowHeaderItem::class.java,
            R.layout.item_audioshow_details,
            null,
            false,
            { _, it ->
                AudioshowHeaderViewHolder(
                    it,
                    ::onPartPlayClick,
                    ::onPartPauseClick,
                    ::onPartDownloadClick,
                    ::onDownloadAllClick,
                    ::onVoteUpClick,
                    ::onVoteDownClick,
                    ::onProductClick,
                    ::onProductClick,
                    ::onRentClick
                )
            },
            null
        )

        addHolder(
            AudioshowDetailsItem.PartWithPlaybackState::class.java,
            R.layout.item_audioshow_part,
            null,
            false,
            { _, it ->
                AudioshowPartViewHolder(
                    it,
                    ::onPartPlayClick,
                    ::onPartPauseClick,
                    ::onPartClick,
                    ::onPartDownloadClick
                )
            },
            null
        )
    }

    init {
        list.adapter = adapter
        // Every render resubmits the whole item list, so rows that only changed (for example a
        // flipped playing flag) are rebound without the default change animation.
        list.disableDefaultChangeAnimation()

        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    private fun onVoteUpClick() {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.onVoteUp?.invoke()
    }

    private fun onVoteDownClick() {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.onVoteDown?.invoke()
    }

    /**
     * The error's dismiss callback is passed as onDismiss, so closing the dialog lets the
     * presenter clear the error from its state.
     */
    private fun showDownloadError(error: AudioshowDownloadState.DownloadError) {
        dialogsHolder.showDialog(
            AlertDialogState(
                title = resources.getString(R.string.download_error),
                message = error.message,
                positiveButtonText = resources.getString(R.string.ok),
                onDismiss = error.dismiss
            )
        )
    }

    /**
     * Builds the bottom-bar rows only for actions that are non-null, in a fixed order: offline
     * play, online play, pause, download, resume, delete. For example, PartActions with only
     * download and delete set yields two rows. The dismiss callback comes from the state, and the
     * holder hides the dialog through the dialogs holder.
     */
    private fun showPartActionsOverlay(actions: AudioshowDownloadState.PartActions) {
        dialogsHolder.showOverlay(
            ActionsBottomBarState(
                listOfNotNull(
                    actions.playOffline?.let {
                        ActionsBottomBarState.Action(
                            iconRes = R.drawable.ic_icon_play_download,
                            text = resources.getString(R.string.play_offline),
                            onClick = it
                        )
                    },
                    actions.playOnline?.let {
                        ActionsBottomBarState.Action(
                            iconRes = R.drawable.ic_icon_play_download,
                            text = resources.getString(R.string.play_online),
                            onClick = it
                        )
                    },
                    actions.pause?.let {
                        ActionsBottomBarState.Action(
                            iconRes = R.drawable.ic_icon_pause_download,
                            text = resources.getString(R.string.pause_download),
                            onClick = it
                        )
                    },
                    actions.download?.let {
                        // Download and resume both start network transfers, so the Wi-Fi notice is
                        // shown before the state's callback runs; the other actions are passed
                        // through unchanged.
                        ActionsBottomBarState.Action(
                            iconRes = R.drawable.ic_icon_download,
                            text = resources.getString(R.string.download),
                            onClick = {
                                showDownloadTarget()
                                it()
                            }
                        )
                    },
                    actions.resume?.let {
                        ActionsBottomBarState.Action(
                            iconRes = R.drawable.ic_icon_download,
                            text = resources.getString(R.string.resume_download),
                            onClick = {
                                showDownloadTarget()
                                it()
                            }
                        )
                    },
                    actions.delete?.let {
                        ActionsBottomBarState.Action(
                            iconRes = R.drawable.ic_icon_delete,
                            text = resources.getString(R.string.delete_download),
                            onClick = it
                        )
                    }
                )
            ),
            R.layout.item_bottom_bar_actions,
            0,
            ActionsBottomBarState::class,
            actions.dismiss,
            false
        ) { view -> ActionsBottomBarHolder(view) { dialogsHolder.hideDialog() } }
    }

    override fun getNavigator() = router

    override fun onDetach() {
        super.onDetach()
        state = null
    }

    /**
     * The state is stored before anything else so that clicks handled after this render use the
     * new callbacks.
     */
    override fun render(state: AudioshowDetailsState) {
        this.state = state

        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.let {
            progress.setVisible(false)
            list.setVisible(true)

            toolbar.title = it.item.info.title

            val items = mutableListOf<Identifiable>()
            // The header is marked playing only when onlyPart is non-null and its id matches
            // playingPartId; when onlyPart is null the header never shows a playing state.
            val currentPart = it.item.info.onlyPart
            items.add(
                AudioshowHeaderItem(
                    info = it.item.info,
                    availability = it.availability,
                    canDownloadAllParts = it.downloadAllEnabled,
                    isPlaying = currentPart != null && it.playingPartId == currentPart.id,
                    vote = it.item.vote
                )
            )

            // One row per entry in multipleParts, each marked playing by id. For example, with
            // playingPartId "p2" only the part whose id is "p2" gets isPlaying = true.
            it.item.multipleParts.forEach { part ->
                items.add(
                    AudioshowDetailsItem.PartWithPlaybackState(
                        part = part,
                        isPlaying = it.playingPartId == part.id
                    )
                )
            }

            adapter.setItems(items)

            // downloadState drives the dialogs holder on every content render: part actions open
            // the overlay, an error opens the alert, and null hides the current dialog, so the
            // overlay closes once the presenter clears downloadState.
            when (val download = it.downloadState) {
                is AudioshowDownloadState.PartActions -> showPartActionsOverlay(download)
                is AudioshowDownloadState.DownloadError -> showDownloadError(download)
                null -> dialogsHolder.hideDialog()
            }
        }

        // Visibility is set again outside the content branch so that non-content states are
        // covered too: loading shows only the progress bar, and any other state hides both views.
        list.setVisible(state is AudioshowDetailsState.AudioshowDetailsContent)
        progress.setVisible(state is AudioshowDetailsState.AudioshowDetailsLoading)
    }

    private fun showDownloadTarget() {
        dialogsHolder.notifyIfWiFiUnavailable(resources)
    }

    private fun onDownloadAllClick() {
        // Ignored unless content is shown; otherwise the Wi-Fi notice is shown before the
        // presenter's download-all callback runs.
        val state = state as? AudioshowDetailsState.AudioshowDetailsContent ?: return
        showDownloadTarget()
        state.onDownloadAllClick()
    }

    private fun onPartClick(item: AudioshowDetailsItem.PartWithPlaybackState) {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.onPartClick?.invoke(item.part)
    }

    /**
     * Three cases. With no downloadInfo, a new download starts: the Wi-Fi notice is shown and the
     * click is forwarded. If a download exists but isForUser is false for the current profile, the
     * unavailable dialog is shown and the click is not forwarded. Otherwise the click is forwarded
     * without the notice.
     */
    private fun onPartDownloadClick(part: AudioshowDetailsItem.Part) {
        val state = state as? AudioshowDetailsState.AudioshowDetailsContent ?: return

        val downloadInfo = part.downloadInfo

        if (downloadInfo == null) {
            showDownloadTarget()
        } else if (!downloadInfo.isForUser(AuthManager.getCurrentProfileId())) {
            showUnavailableForUser(part.id)
            return
        }

        state.onPartDownloadClick(part)
    }

    /**
     * The dialog's action asks the presenter to delete that part's download; it does nothing if no
     * presenter is attached.
     */
    fun showUnavailableForUser(partId: String) {
        dialogsHolder.showUnavailableForUser({ presenter?.deleteDownload(partId) })
    }

    private fun onPartPauseClick(part: AudioshowDetailsItem.Part) {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.onPartPauseClick?.invoke(part)
    }

    private fun onPartPlayClick(part: AudioshowDetailsItem.Part) {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.onPartPlayClick?.invoke(part)
    }

    /**
     * Product and rent clicks go through the availability callbacks of the current content state;
     * they are skipped if availability or the callback is null.
     */
    private fun onProductClick(item: ProductItem) {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.availability?.showProductDetails?.invoke(item)
    }

    private fun onRentClick(plan: PaymentPlan.RentPlan) {
        (state as? AudioshowDetailsState.AudioshowDetailsContent)?.availability?.showRentDetails?.invoke(plan)
    }
}
