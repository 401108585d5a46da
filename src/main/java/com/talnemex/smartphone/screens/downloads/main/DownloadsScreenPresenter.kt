/*
 * Keeps the full download list, read from DownloadsManager on attach and on each refresh signal,
 * and splits it into active downloads and completed rows each time it renders. Completed episodes
 * collapse into one row per series and audioshow parts into one row per show, so a marked row id
 * can stand for several downloads; downloadIdsOf expands it before deletion. markedIds null means
 * delete mode is off. A click goes through a fixed order of checks: delete mode, profile, failed
 * renewal and expiry, then play, pause or resume by download state.
 */
package com.talnemex.smartphone.screens.downloads.main

import com.talnemex.api.AuthManager
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadRefreshBus
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenView.DownloadListItem
import com.talnemex.utils.OfflineModeManager
import kotlinx.coroutines.flow.collect

/**
 * All downloads: the ones still loading, then the completed ones grouped into movies, series and
 * audioshows. In delete mode rows are marked and the marked ones deleted together.
 */
class DownloadsScreenPresenter : MvpPresenter<DownloadsScreenView>() {
    private var downloads: List<DownloadItem> = emptyList()
    private var markedIds: Set<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        launchWhileViewAttached {
            DownloadRefreshBus.observeRefresh().startWith(Unit).toFlow().collect {
                downloads = DownloadsManager.getDownloads()
                updateView()
            }
        }
    }

    /**
     * Everything not completed, whether it is running or not.
     */
    private val activeDownloads get() = downloads.filter { !it.info.isCompleted }

    private val completedDownloads: List<DownloadListItem>
        get() {
            val completed = downloads.filter { it.info.isCompleted }
            val movies = completed.filterIsInstance<DownloadItem.Movie>().map { DownloadListItem.Movie(it, it.info.expiresAt) }
            // Episodes without a seriesId share the empty-string key and so share one row. Name
            // and preview come from the first episode of each group, and expiredEpisodesCount
            // counts the expired ones: 5 downloaded with 2 expired gives 5 and 2.
            val series = completed.filterIsInstance<DownloadItem.Episode>().groupBy { it.seriesId.orEmpty() }.map { (seriesId, episodes) ->
                DownloadListItem.Series(
                    id = seriesId,
                    slug = null,
                    name = episodes.first().seriesName,
                    preview = episodes.first().preview,
                    downloadedEpisodesCount = episodes.size,
                    expiredEpisodesCount = episodes.count { it.info.isExpired() }
                )
            }
            // Audioshow parts are grouped the same way, keyed by showId, with no expiry count.
            val audioshows = completed.filterIsInstance<DownloadItem.AudioShowPart>().groupBy { it.showId }.map { (showId, parts) ->
                DownloadListItem.Audioshow(
                    id = showId,
                    slug = null,
                    name = parts.first().showName,
                    cover = parts.first().preview,
                    downloadedPartsCount = parts.size
                )
            }
            // Movies, series and audioshows are interleaved by name rather than kept apart by
            // kind.
            return (movies + series + audioshows).sortedBy { it.name }
        }

    private fun updateView() {
        val state = DownloadsScreenView.State(activeDownloads, completedDownloads, markedIds)
        postWithView { render(state) }
    }

    /**
     * The download ids behind a row: a series or an audioshow row stands for all its downloads.
     */
    private fun downloadIdsOf(rowId: String) = downloads.filter {
        // A movie id gives just that id, a series id every episode with that seriesId, and a show
        // id every part of that show. An id that matches nothing gives an empty list.
        it.id == rowId || (it as? DownloadItem.Episode)?.seriesId == rowId || (it as? DownloadItem.AudioShowPart)?.showId == rowId
    }.map { it.id }

    private fun toggleMarked(id: String) {
        val marked = markedIds ?: emptySet()
        markedIds = if (id in marked) marked - id else marked + id
        updateView()
    }

    fun handleBackPressed(): Boolean {
        if (markedIds == null) return false
        markedIds = null
        updateView()
        return true
    }

    fun enterDeleteMode() {
        markedIds = emptySet()
        updateView()
    }

    fun openSettings() {
        view?.router?.showDownloadsSettings()
    }

    /**
     * Active rows are marked by their download ids.
     */
    fun markAllActive(mark: Boolean) {
        val ids = activeDownloads.map { it.id }
        markedIds = if (mark) markedIds.orEmpty() + ids else markedIds.orEmpty() - ids
        updateView()
    }

    fun markAllCompleted(mark: Boolean) {
        // Completed rows are marked by row id, including series and show ids, which
        // deleteMarkedItems expands later.
        val ids = completedDownloads.map { it.id }
        markedIds = if (mark) markedIds.orEmpty() + ids else markedIds.orEmpty() - ids
        updateView()
    }

    fun deleteMarkedItems() {
        // Row ids are expanded against the current list before delete mode ends.
        val ids = markedIds.orEmpty().flatMap { downloadIdsOf(it) }
        markedIds = null
        updateView()
        launch {
            DownloadsManager.deleteDownloads(ids)
            // The list is read again right after deletion instead of waiting for a refresh signal.
            downloads = DownloadsManager.getDownloads()
            updateView()
        }
    }

    fun deleteItem(id: String) {
        launch {
            // A series or audioshow id deletes all of its downloads.
            DownloadsManager.deleteDownloads(downloadIdsOf(id))
            downloads = DownloadsManager.getDownloads()
            updateView()
        }
    }

    fun onItemLongClick(id: String) {
        if (markedIds == null) markedIds = emptySet()
        toggleMarked(id)
    }

    fun onItemClick(item: DownloadItem) {
        val info = item.info
        // Order matters. In delete mode every click toggles a mark, and a download for another
        // profile or with a failed renewal gets its dialog even when expired. An expired completed
        // download gets the renewal dialog only when online. Of the rest, completed ones play,
        // active ones pause, and any other resumes after the view is prepared.
        when {
            markedIds != null -> toggleMarked(item.id)
            !info.isForUser(AuthManager.getCurrentProfileId()) -> view?.showUnavailableForUser(item, item.identity)
            item.renewFailed -> view?.showSubscriptionInactiveDialog(item)
            info.isCompleted && info.isExpired() ->
                if (OfflineModeManager.isOffline()) view?.showExpiredAndCannotConnectDialogFor(item) else view?.showExpiredDialogFor(item)
            info.isCompleted -> view?.router?.playDownloaded(item.identity)
            info.isActive -> launch { DownloadsManager.pauseDownload(item.id) }
            else -> {
                view?.prepareForDownload()
                launch { DownloadsManager.resumeDownload(item.id) }
            }
        }
    }

    fun onSeriesClick(item: DownloadListItem.Series) {
        // Outside delete mode a series row opens its episode list and an audioshow row opens its
        // parts.
        if (markedIds != null) toggleMarked(item.id) else view?.router?.showSeriesDownloads(item.id)
    }

    fun onAudioshowClick(item: DownloadListItem.Audioshow) {
        if (markedIds != null) toggleMarked(item.id) else view?.router?.showAudioshowDownloads(item)
    }

    fun onExpiredItemAction(item: DownloadItem) {
        launch {
            DownloadsManager.refreshExpirationTimeForItem(item)
            downloads = DownloadsManager.getDownloads()
            updateView()
        }
    }
}
