/*
 * Lists the downloaded parts of one show, reloading them on attach and on every refresh signal,
 * and renders each change of parts or markedIds as a new State. markedIds doubles as the
 * delete-mode flag: null is off, and any set, even an empty one, is on. While it is on, a click
 * toggles a mark instead of opening the part.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.content.Intent
import com.talnemex.api.AuthManager
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadRefreshBus
import com.talnemex.smartphone.features.downloads.DownloadsManager
import kotlinx.coroutines.flow.collect

/**
 * The downloaded parts of one audioshow: play, renew expired ones, delete.
 */
class DownloadedAudioshowPartsPresenter(
    private val showId: String?,
    @Suppress("UNUSED_PARAMETER") intent: Intent
) : MvpPresenter<AudioshowView>(), AudioshowActions {
    private var parts: List<AudioShowPart> = emptyList()
    private var markedIds: Set<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        launchWhileViewAttached {
            DownloadRefreshBus.observeRefresh().startWith(Unit).toFlow().collect { load() }
        }
    }

    private suspend fun load() {
        // A null showId is looked up as the empty string.
        parts = DownloadsManager.getAudioshowPartDownloads(showId.orEmpty()).map { AudioShowPart(it, it.info.expiresAt) }
        updateView()
    }

    private fun updateView() {
        val state = State(
            parts = parts,
            audioshowName = parts.firstOrNull()?.item?.showName,
            haveDownloadsToRefresh = parts.any { it.item.info.isExpired() },
            markedToDeleteIds = markedIds
        )
        postWithView { showState(state) }
    }

    override fun openDownloadItem(item: DownloadItem.AudioShowPart) {
        val marked = markedIds
        // Checks run in order: delete mode, current profile, expiry. Only a part that passes all
        // three plays.
        when {
            marked != null -> {
                markedIds = if (item.id in marked) marked - item.id else marked + item.id
                updateView()
            }
            !item.info.isForUser(AuthManager.getCurrentProfileId()) -> view?.showUnavailableForUser(item)
            item.info.isExpired() -> view?.showExpiredDialogFor(item)
            else -> playDownload(item)
        }
    }

    override fun playDownload(downloadItem: DownloadItem) {
        view?.router?.playDownloaded(downloadItem.identity)
    }

    override fun refreshDownloads() {
        launch {
            // Renews every part in the list, expired or not, then reloads.
            DownloadsManager.refreshExpirationTimeFor(parts.map { it.item })
            load()
        }
    }

    override fun deleteMarkedDownloads() {
        // The ids are copied and delete mode ends before deletion starts, so the screen leaves
        // delete mode without waiting for it.
        val ids = markedIds.orEmpty().toList()
        markedIds = null
        updateView()
        launch {
            DownloadsManager.deleteDownloads(ids)
            load()
        }
    }

    override fun exitDeleteMode() {
        markedIds = null
        updateView()
    }

    override fun startDeleteMode(initialDownloadId: String?) {
        // A null initial id still enters delete mode, with an empty set.
        markedIds = setOfNotNull(initialDownloadId)
        updateView()
    }

    override fun markForDeletion(ids: List<String>) {
        markedIds = markedIds.orEmpty() + ids
        updateView()
    }
}
