/*
 * Drives the download screen for one series. At construction it loads the series details once,
 * keeping only downloadable episodes and dropping seasons left empty. While the view is attached
 * it re-reads this series' episode downloads on every refresh event and once right away, and it
 * shows bus error messages as alerts. Nothing is drawn until the details and a first downloads map
 * are both present. A single overlayState picks what sits over the list: nothing, an episode
 * action sheet rebuilt from the latest download info, or a fixed alert or sheet; user actions
 * reset it to Idle through onDialogDismissed.
 */
package com.talnemex.smartphone.screens.downloads.series

import com.talnemex.api.AuthManager
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParamsDefaults
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParamsDefaults
import com.talnemex.offline.DownloadInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.DownloadMessageBus
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualitySetFlag as DownloadQualityIsSetPreference
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.DownloadRefreshBus
import com.talnemex.v3.interactors.series.SeriesDetailsCache
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.items.ActionsBottomBarState.Action
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.SeasonItem
import com.talnemex.v3.items.EpisodeItem

class DownloadSeriesPresenter(private val seriesId: String) : MvpPresenter<DownloadSeriesView>() {

    /**
     * Each presenter gets its own details cache, used only for the one load in init.
     */
    private val seriesInteractor = SeriesDetailsCache()

    /**
     * Read by renderCurrentState on every render, so changing it alone has no visible effect until
     * the next render.
     */
    private var overlayState: ScreenState = ScreenState.Idle
    /**
     * Stays null until the first downloads query finishes, and renderDownloads draws nothing while
     * it is null. Keys are download item ids, which are looked up with episode ids elsewhere.
     */
    private var downloadsById: Map<String, DownloadItem.Episode>? = null

    /**
     * These three stay null until the details load, and renderDownloads returns early while
     * seasons or showSeasonsTabs is null.
     */
    private var title: String? = null
    private var seasons: List<SeasonItem>? = null
    private var showSeasonsTabs: Boolean? = null

    init {
        // Example: a season with three episodes, none downloadable, is dropped entirely; a season
        // with one downloadable episode out of three keeps just that one.
        startTask(
            seriesInteractor.loadSeriesDetails(seriesId).toTaskWithResultNoParamsDefaults(onSuccess = {
                seasons = it.seasons.map { season ->
                    season.copy(episodes = season.episodes.filter { it.episode.isDownloadable })
                }.filter { it.episodes.isNotEmpty() }

                title = it.info.name
                showSeasonsTabs = it.shouldShowSeasonsTabsView

                renderCurrentState()
            })
        )
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // startWith(Unit) runs the first query as soon as the view attaches instead of waiting for
        // a refresh event.
        runTaskWhileViewAttached(
            DownloadRefreshBus.observeRefresh()
                .startWith(Unit)
                .toTaskWithCallbackNoParamsDefaults(onNext = {
                    updateDownloadsInfo()
                })
        )

        // Each message replaces whatever overlay is currently set.
        runTaskWhileViewAttached(
            DownloadMessageBus.observeMessages()
                .toTaskWithCallbackNoParamsDefaults(onNext = { message ->
                    showDownloadError(message)
                })
        )
    }

    /**
     * No download yet leads to the quality choice, if needed, and then queues the episode. A
     * download owned by another profile only reports that. Otherwise the options sheet for that
     * episode opens.
     */
    fun onEpisodeClick(episode: DownloadsEpisode) {
        val downloadInfo = episode.downloadInfo
        if (downloadInfo == null) {
            runWithView { prepareForDownload() }
            chooseQualityIfNeededAndThen {
                launchIo { DownloadsManager.queueOrStartEpisodeDownload(episode.episode) }
            }
        } else if (!downloadInfo.isForUser(AuthManager.getCurrentProfileId())) {
            runWithView { showUnavailableForUser(downloadInfo.id) }
        } else {
            overlayState = ScreenState.EpisodeOptions(episode = episode.episode)
            renderCurrentState()
        }
    }

    /**
     * The overlay is reset before leaving so the sheet is gone when the user returns; no re-render
     * is done here.
     */
    private fun playDownloaded(identity: ContentIdentity) {
        onDialogDismissed()
        runWithView { router.playDownloaded(identity) }
    }

    /**
     * Also reached from the single-episode delete dialog. The list changes only when a later
     * refresh re-reads the downloads.
     */
    fun deleteEpisode(id: String) {
        onDialogDismissed()
        launchIo {
            DownloadsManager.deleteDownload(id)
        }
    }

    /**
     * If the manager has no item for this id, nothing is renewed.
     */
    private fun renewDownload(id: String) {
        onDialogDismissed()
        launchIo {
            DownloadsManager.getItem(id)?.let {
                DownloadsManager.refreshExpirationTimeForItem(it)
            }
        }
    }

    /**
     * Only WAITING and IN_PROGRESS downloads are paused; a null result (map not loaded or no
     * match) launches nothing.
     */
    fun pauseAll() {
        findDownloadsIdsWithStatesIn(ACTIVE_DOWNLOAD_STATES)?.let { idsToPause ->
            launchIo { DownloadsManager.pauseDownloads(idsToPause) }
        }
    }

    /**
     * Only ERROR and PAUSED downloads are resumed.
     */
    fun resumeAll() {
        findDownloadsIdsWithStatesIn(STOPPED_DOWNLOAD_STATES)?.let { idsToResume ->
            launchIo { DownloadsManager.resumeDownloads(idsToResume) }
        }
    }

    /**
     * Queues only episodes with no download entry. Example: a season of 5 with 2 already
     * downloaded queues 3; if all 5 exist, nothing happens and no quality sheet appears. While
     * downloadsById is null every episode counts as not downloaded.
     */
    fun onDownloadSeasonClick(season: DownloadsSeason) {
        season.episodes
            .asSequence()
            .filter { downloadsById?.get(it.id) == null }
            .map { it.episode }
            .toList()
            .takeIf { it.isNotEmpty() }
            ?.let { episodesToDownload ->
                chooseQualityIfNeededAndThen {
                    launchIo {
                        DownloadsManager.queueOrStartEpisodesDownload(episodesToDownload)
                    }
                }
            }
    }

    /**
     * Options come from the episode's current download info. Play shows for completed, unexpired
     * downloads; Renew for completed, expired ones; Pause for active ones; Resume for stopped
     * ones. Delete is always offered, so with no info Delete is the only option. The sheet is
     * rebuilt on each render, so it follows state changes while open.
     */
    private fun renderOptions(episode: EpisodeItem) {
        val options = mutableListOf<Action>()
        val downloadInfo = downloadsById?.get(episode.id)?.info

        if (downloadInfo != null
            && downloadInfo.state == DownloadInfo.State.COMPLETED && !downloadInfo.isExpired()
        ) {
            options += Action(
                iconRes = R.drawable.ic_icon_play_download,
                text = resources.getString(R.string.play_offline),
                onClick = { playDownloaded(episode.identity) }
            )
        }

        if (downloadInfo != null
            && downloadInfo.state == DownloadInfo.State.COMPLETED && downloadInfo.isExpired()
        ) {
            options += Action(
                iconRes = R.drawable.ic_update_expiration,
                text = resources.getString(R.string.renew_download),
                onClick = { renewDownload(episode.id) }
            )
        }

        downloadInfo?.state?.let { state ->
            if (state in ACTIVE_DOWNLOAD_STATES) {
                options += Action(
                    iconRes = R.drawable.ic_icon_pause_download,
                    text = resources.getString(R.string.pause_download),
                    onClick = { pauseDownload(episode.id) }
                )
            }
        }
        downloadInfo?.state?.let { state ->
            if (state in STOPPED_DOWNLOAD_STATES) {
                options += Action(
                    iconRes = R.drawable.ic_icon_download,
                    text = resources.getString(R.string.resume_download),
                    onClick = { resumeDownload(episode.id) }
                )
            }
        }
        options += Action(
            iconRes = R.drawable.ic_icon_delete,
            text = resources.getString(R.string.delete_download),
            onClick = { showDeleteDialog(episode) }
        )
        // Dismissing the sheet resets overlayState to Idle.
        renderDownloads(
            DownloadSeriesView.DownloadSeriesOverlay.ActionsList(
                ActionsBottomBarState(options),
                ::onDialogDismissed
            )
        )
    }

    /**
     * A positive answer deletes the episode, and onDialogDismissed runs for either answer. No
     * render follows, so the view must close the alert itself.
     */
    private fun showDeleteDialog(episode: EpisodeItem) {
        overlayState = ScreenState.StaticOverlay(
            DownloadSeriesView.DownloadSeriesOverlay.Alert(
                AlertDialogState(
                    title = resources.getString(R.string.delete_download),
                    message = resources.getString(R.string.delete_item_message, episode.name),
                    positiveButtonText = resources.getString(R.string.delete),
                    negativeButtonText = resources.getString(android.R.string.cancel),
                    onResult = { result ->
                        if (result == AlertDialogState.Result.POSITIVE)
                            deleteEpisode(episode.id)
                        onDialogDismissed()
                    }
                )
            )
        )
        renderCurrentState()
    }

    /**
     * The OK button only resets the overlay; the result is ignored.
     */
    private fun showDownloadError(message: String) {
        overlayState = ScreenState.StaticOverlay(
            DownloadSeriesView.DownloadSeriesOverlay.Alert(
                AlertDialogState(
                    title = resources.getString(R.string.download_error),
                    message = message,
                    positiveButtonText = resources.getString(R.string.ok),
                    onResult = ::onDialogDismissedWithResult
                )
            )
        )
        renderCurrentState()
    }

    /**
     * The message uses the series title, which is null if the details have not loaded yet.
     */
    fun deleteAll() {
        overlayState = ScreenState.StaticOverlay(
            DownloadSeriesView.DownloadSeriesOverlay.Alert(
                AlertDialogState(
                    title = resources.getString(R.string.delete_download),
                    message = resources.getString(R.string.delete_item_message, title),
                    positiveButtonText = resources.getString(R.string.delete),
                    negativeButtonText = resources.getString(android.R.string.cancel),
                    onResult = ::onDeleteAllDialogResult
                )
            )
        )
        renderCurrentState()
    }

    private fun onDeleteAllDialogResult(result: AlertDialogState.Result) {
        if (result == AlertDialogState.Result.POSITIVE)
            deleteAllEpisodes()
        onDialogDismissed()
    }

    /**
     * Deletes every entry in downloadsById, including any whose episode is not listed on screen.
     * Nothing is launched when the map is null or empty.
     */
    private fun deleteAllEpisodes() {
        onDialogDismissed()
        downloadsById?.values?.takeIf { it.isNotEmpty() }?.map { it.id }?.toList()?.let { idsToDelete ->
            launchIo { DownloadsManager.deleteDownloads(idsToDelete) }
        }
    }

    private fun pauseDownload(id: String) {
        onDialogDismissed()
        launchIo { DownloadsManager.pauseDownload(id) }
    }

    /**
     * A resume prepares the view the same way a new download does.
     */
    private fun resumeDownload(id: String) {
        onDialogDismissed()
        runWithView { prepareForDownload() }
        launchIo { DownloadsManager.resumeDownload(id) }
    }

    private fun onDialogDismissedWithResult(result: AlertDialogState.Result) {
        onDialogDismissed()
    }

    /**
     * Returns silently until seasons, downloads and the tabs flag are all set. The three "can"
     * flags are computed only over the seasons actually shown.
     */
    private fun renderDownloads(withOverlay: DownloadSeriesView.DownloadSeriesOverlay? = null) {
        val seasons = seasons ?: return
        val downloads = downloadsById ?: return
        val shouldShowSeasonsTabsView = showSeasonsTabs ?: return
        // Seasons left with no episodes after conversion are hidden.
        val downloadsSeasons = seasons
            .map { DownloadsSeason.fromSeason(it, downloads) }
            .filter { it.episodes.isNotEmpty() }
        runWithView {
            renderState(
                DownloadSeriesView.State(
                    seasons = downloadsSeasons,
                    title = title.orEmpty(),
                    shouldShowSeasonsTabsView = shouldShowSeasonsTabsView,
                    canDeleteAll = downloadsSeasons.anyEpisode { it.downloadInfo != null },
                    canResumeAll = downloadsSeasons.anyEpisode { it.downloadInfo?.state in STOPPED_DOWNLOAD_STATES },
                    canPauseAll = downloadsSeasons.anyEpisode { it.downloadInfo?.state in ACTIVE_DOWNLOAD_STATES },
                    overlay = withOverlay
                )
            )
        }
    }

    /**
     * EpisodeOptions is the only state rebuilt from live data; the other states redraw the list
     * with a fixed overlay or none.
     */
    private fun renderCurrentState() {
        when (val state = overlayState) {
            ScreenState.Idle -> renderDownloads()
            is ScreenState.EpisodeOptions -> renderOptions(state.episode)
            is ScreenState.StaticOverlay -> renderDownloads(state.overlay)
        }
    }

    /**
     * The map is replaced on the IO side, then rendering is posted to the view.
     */
    private fun updateDownloadsInfo() {
        launchIo {
            downloadsById = DownloadsManager.getEpisodeDownloads(seriesId).filterIsInstance<DownloadItem.Episode>().associateBy { it.id }
            postWithView { renderCurrentState() }
        }
    }

    /**
     * True if at least one episode in any season matches; false for an empty list.
     */
    private fun List<DownloadsSeason>.anyEpisode(predicate: (DownloadsEpisode) -> Boolean): Boolean {
        return any { season -> season.episodes.any(predicate) }
    }

    /**
     * Returns null both when no map is loaded and when nothing matches, so callers skip the
     * manager call in either case.
     */
    private fun findDownloadsIdsWithStatesIn(states: Set<DownloadInfo.State>): List<String>? = downloadsById?.values
        ?.asSequence()
        ?.filter { it.info.state in states }
        ?.map { it.id }
        ?.toList()
        ?.takeIf { it.isNotEmpty() }

    /**
     * When a quality is already flagged as set, the task runs at once. Otherwise it is held in the
     * quality sheet and runs only after a pick; dismissing the sheet drops it.
     */
    private fun chooseQualityIfNeededAndThen(task: () -> Unit) {
        if (DownloadQualityIsSetPreference.value) {
            task()
        } else {
            overlayState = createQualitySelectionMode { task() }
            renderCurrentState()
        }
    }

    /**
     * There is one action per DownloadQuality value. A pick resets the overlay, stores that
     * quality and then runs the pending task.
     */
    private fun createQualitySelectionMode(doWhenSelected: () -> Unit): ScreenState.StaticOverlay {
        val options = DownloadQuality.values().map { quality ->
            Action(
                iconRes = null,
                text = resources.getString(quality.titleRes),
                onClick = {
                    onDialogDismissed()
                    DownloadQualityPreference.value = quality
                    doWhenSelected()
                }
            )
        }
        return ScreenState.StaticOverlay(
            DownloadSeriesView.DownloadSeriesOverlay.ActionsList(
                ActionsBottomBarState(options),
                ::onDialogDismissed
            )
        )
    }

    /**
     * Only clears the overlay state; the screen redraws on the caller's next render or the next
     * refresh.
     */
    private fun onDialogDismissed() {
        overlayState = ScreenState.Idle
    }

    /**
     * Idle means the plain list. StaticOverlay carries a prebuilt alert or sheet. EpisodeOptions
     * keeps only the episode, so its sheet can be rebuilt from fresh download info.
     */
    private sealed class ScreenState {
        object Idle : ScreenState()
        data class StaticOverlay(val overlay: DownloadSeriesView.DownloadSeriesOverlay) : ScreenState()
        data class EpisodeOptions(val episode: EpisodeItem) : ScreenState()
    }

    companion object {
        /**
         * Downloads that can be paused, and that count toward canPauseAll.
         */
        private val ACTIVE_DOWNLOAD_STATES = setOf(
            DownloadInfo.State.WAITING,
            DownloadInfo.State.IN_PROGRESS
        )

        /**
         * Downloads that can be resumed, and that count toward canResumeAll.
         */
        private val STOPPED_DOWNLOAD_STATES = setOf(
            DownloadInfo.State.ERROR,
            DownloadInfo.State.PAUSED
        )
    }
}
