/*
 * Keeps the downloaded episodes of one series, reloaded on attach and on each refresh signal,
 * together with markedIds, and renders both as one State after every change. markedIds null means
 * delete mode is off; any set, empty included, means it is on. In delete mode clicks toggle marks;
 * otherwise an episode plays only after the profile, renewal and expiry checks.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import com.talnemex.api.AuthManager
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadRefreshBus
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.screens.downloads.episodes.DownloadedEpisodesScreenView.EpisodeItem
import com.talnemex.utils.OfflineModeManager
import kotlinx.coroutines.flow.collect

class DownloadedEpisodesScreenPresenter(private val seriesId: String) : MvpPresenter<DownloadedEpisodesScreenView>() {
    private var episodes: List<DownloadItem.Episode> = emptyList()
    private var markedIds: Set<String>? = null

    override fun onViewAttached() {
        super.onViewAttached()
        launchWhileViewAttached {
            DownloadRefreshBus.observeRefresh().startWith(Unit).toFlow().collect { load() }
        }
    }

    private suspend fun load() {
        // Only episode downloads are kept, sorted by season and then episode. compareBy puts null
        // numbers first, so an episode with no season comes before season 1.
        episodes = DownloadsManager.getEpisodeDownloads(seriesId).filterIsInstance<DownloadItem.Episode>()
            .sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))
        updateView()
    }

    private fun updateView() {
        val state = DownloadedEpisodesScreenView.State(
            seriesName = episodes.firstOrNull()?.seriesName,
            episodes = episodes.map { EpisodeItem(it, it.info.expiresAt) },
            markedToDeleteIds = markedIds
        )
        postWithView { render(state) }
    }

    private fun toggleMarked(id: String) {
        val marked = markedIds ?: emptySet()
        markedIds = if (id in marked) marked - id else marked + id
        updateView()
    }

    fun handleBackPressed(): Boolean {
        // Returns true when back was used to leave delete mode, and false when it was not
        // consumed.
        if (markedIds == null) return false
        markedIds = null
        updateView()
        return true
    }

    fun enterDeleteMode() {
        markedIds = emptySet()
        updateView()
    }

    fun markSeason(seasonNumber: Int, mark: Boolean) {
        // A null season counts as 0, the same key the view groups its headers by, so marking a
        // header reaches exactly that header's rows.
        val ids = episodes.filter { (it.seasonNumber ?: 0) == seasonNumber }.map { it.id }
        // Unmarking removes only this season's ids. Marking outside delete mode starts it, since
        // orEmpty turns null into an empty set.
        markedIds = if (mark) markedIds.orEmpty() + ids else markedIds.orEmpty() - ids
        updateView()
    }

    fun onEpisodeLongClick(id: String) {
        // The first long press enters delete mode and marks that episode in one step.
        if (markedIds == null) markedIds = emptySet()
        toggleMarked(id)
    }

    fun onEpisodeClick(item: DownloadItem.Episode) {
        val info = item.info
        when {
            markedIds != null -> toggleMarked(item.id)
            !info.isForUser(AuthManager.getCurrentProfileId()) -> view?.showUnavailableForUser(item)
            item.renewFailed -> view?.showSubscriptionInactiveDialog(item)
            // An expired episode gets the renewal dialog only when online; offline, the dialog the
            // view shows offers deletion only.
            info.isExpired() ->
                if (OfflineModeManager.isOffline()) view?.showExpiredAndCannotConnectDialogFor(item) else view?.showExpiredDialogFor(item)
            else -> view?.router?.playDownloaded(item.identity)
        }
    }

    fun deleteMarkedItems() {
        // The ids are copied before markedIds is cleared, and the list is reloaded once deletion
        // finishes.
        val ids = markedIds.orEmpty().toList()
        markedIds = null
        updateView()
        launch {
            DownloadsManager.deleteDownloads(ids)
            load()
        }
    }

    fun deleteItem(id: String) {
        launch {
            DownloadsManager.deleteDownload(id)
            load()
        }
    }

    fun onExpiredItemAction(item: DownloadItem) {
        launch {
            // The expiry is renewed first, then the list is reloaded.
            DownloadsManager.refreshExpirationTimeForItem(item)
            load()
        }
    }
}
