/*
 * A single app-wide object that adapts a shared offline download base to this app's movies,
 * episodes and audioshow parts. It resolves stream URLs, picks a video track from the quality
 * preference, and turns error types into messages. It also keeps the stored download records in
 * line with server access checks and expiry times. Every queue method saves a record to
 * DownloadsInfoStorage first, then calls onStateChanged and then refreshStatus. getContentAccesses
 * returns an id-to-access map that drives both user-id updates and the renew-failed flags.
 */
package com.talnemex.smartphone.features.downloads

import android.app.PendingIntent
import android.content.Intent
import com.talnemex.analytics.ResourceType
import com.talnemex.analytics.downloadEvent
import com.talnemex.api.Api
import com.talnemex.api.AuthManager
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.filterNotNull
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService
import com.talnemex.offline.DownloadErrorType
import com.talnemex.offline.DownloadsManagerBase
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.db.DownloadsInfoStorage
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.WifiOnlyPreference
import com.talnemex.smartphone.screens.audioshowDetails.AudioshowDetailsItem
import com.talnemex.smartphone.screens.downloads.main.DownloadsScreenActivity
import com.talnemex.utils.ExpiryUtils
import com.talnemex.utils.lifecycle.activity.ActivityWaiter
import com.talnemex.v3.entities.stream.StreamLoader
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.EpisodeItem as ShortEpisodeItem
import com.talnemex.v3.items.StreamItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Single
import java.util.Date

object DownloadsManager :
    DownloadsManagerBase<DownloadItem>(
        TvApplication.instance,
        WifiOnlyPreference.observeChanges()
    ) {
    /**
     * Read from a boolean resource the first time it is accessed, then cached.
     */
    val featureEnabled by lazy {
        TvApplication.instance.resources.getBoolean(R.bool.menu_downloads_visibility)
    }

    private val storage = DownloadsInfoStorage

    init {
        // Once an activity is ready, each non-null current-profile emission re-checks access for
        // all stored downloads, so records the new profile can play get their user id updated.
        ActivityWaiter.runWhenActivityReady {
            ProfileCache.observeCurrentProfile()
                .filterNotNull()
                .subscribeObservableBy(onNext = {
                    launchIo { getContentAccesses(getDownloads()).await() }
                })
        }
    }

    /**
     * Picks the widest video track that does not exceed the preferred max width. For example, with
     * widths 640, 1280 and 1920 and a maxWidth of 1280, it returns the index of the 1280 track. If
     * no video track fits, it returns 0.
     */
    override fun getPreferredTrackIndex(info: Array<PlayerTrackInfo>): Int {
        val preferredQuality = DownloadQualityPreference.value
        return info
            .withIndex()
            .filter { it.value.isVideoTrack && it.value.width <= preferredQuality.maxWidth  }
            .maxByOrNull { it.value.width }
            ?.index ?: 0
    }

    override fun getInfoStorage(): DownloadsInfoStorage {
        return storage
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, which opens the downloads
     * screen.
     */
    override fun createPendingIntent(service: TalneMexMediaStorageService): PendingIntent = PendingIntent.getActivity(
        service,
        0,
        Intent(service, DownloadsScreenActivity::class.java),
        PendingIntent.FLAG_UPDATE_CURRENT
    )

    override suspend fun loadStreamAndStartContentLoading(id: String, item: DownloadItem) {
        withContext(Dispatchers.Default) {
            try {
                // The when is exhaustive over the DownloadItem subtypes, so adding a new subtype
                // forces this mapping to be updated.
                val type = when (item) {
                    is DownloadItem.Movie -> PlayableContent.Type.MOVIE
                    is DownloadItem.Episode -> PlayableContent.Type.EPISODE
                    is DownloadItem.AudioShowPart -> PlayableContent.Type.AUDIOSHOW_PART
                }
                val stream = StreamLoader.fetchStream(
                    item.id,
                    type,
                    item.streamInfo.allowedDrm
                ).await()
                // Appends the parameter without breaking an existing query string: "a.mpd" becomes
                // "a.mpd?join_chunks=8", and "a.mpd?t=1" becomes "a.mpd?t=1&join_chunks=8".
                val separator = if (stream.url.contains("?")) "&" else "?"
                val url = stream.url + separator + "join_chunks=8"
                // Writes the DRM type and protocol to the record before loading starts.
                getInfoStorage().updateDrmInfo(id, stream.drmType, stream.protocol)
                // The last argument is true for every DRM type other than "widevine", including an
                // empty one.
                startContentLoading(id, url, stream.lastVideoOffsetMs, stream.drmType != "widevine")
            } catch (e: Throwable) {
                // Any failure, whether fetching, awaiting or storage, is reported as
                // CONTENT_UNAVAILABLE. The error is keyed by item.id, not by the id parameter.
                handleDownloadError(item.id, DownloadErrorType.CONTENT_UNAVAILABLE)
            }
        }
    }

    override fun onStateChanged() {
        super.onStateChanged()
        // Every queue, refresh and user-id path goes through here, so the downloads UI gets a
        // refresh signal after each state change.
        DownloadRefreshBus.refresh()
    }

    override fun onDownloadError(
        type: DownloadErrorType,
        message: String?
    ) {
        // An explicit message takes priority; otherwise the localized text for the error type is
        // published.
        DownloadMessageBus.publish(message ?: getErrorMessage(type))
    }

    /**
     * When the part or season/episode formatting returns null, the name ends with a trailing
     * space.
     */
    override fun getDisplayName(data: DownloadItem): String = when (data) {
        is DownloadItem.AudioShowPart -> "${data.showName} ${data.formatPartNumber(TvApplication.instance.resources) ?: ""}"
        is DownloadItem.Episode -> "${data.seriesName} ${data.formatSeasonAndEpisode(TvApplication.instance.resources) ?: ""}"
        is DownloadItem.Movie -> data.name
    }

    private fun getErrorMessage(type: DownloadErrorType) = TvApplication.instance.resources.getString(
        when (type) {
            DownloadErrorType.CONTENT_UNAVAILABLE -> R.string.content_unavailable
            DownloadErrorType.MEDIA_UNMOUNTED -> R.string.media_unmounted
            DownloadErrorType.NOT_ENOUGH_SPACE -> R.string.not_enough_space
            DownloadErrorType.UNKNOWN -> R.string.error
        }
    )

    suspend fun getDownloads() = getInfoStorage().selectAll()

    suspend fun getEpisodeDownloads(seriesId: String) = getInfoStorage().selectEpisodes(seriesId)

    suspend fun getAudioshowPartDownloads(showId: String) = getInfoStorage().selectAudioshowParts(showId)

    /**
     * Retrieves availability map for the passed items from API
     * Updates userId of the accessible downloads on success
     */
    fun getContentAccesses(items: List<DownloadItem>): Single<Map<String, Boolean>> {
        val ids = items.map { it.id }
        // Skips the network call; an empty map means no item is accessible.
        if (ids.isEmpty()) {
            return Single.just(emptyMap())
        }
        return Api()
            .getContentAccesses(ids)
            .doOnSuccess { accesses ->
                launchIo {
                    if (getInfoStorage().updateUserId(
                            items
                                .mapNotNull { item -> item.info.takeIf { accesses[item.id] == true } }
                        )
                    ) {
                        // Only notifies when updateUserId reports that something changed.
                        onStateChanged()
                    }
                }
            }
    }

    suspend fun getStreamIfDownloaded(id: String): StreamItem? {
        val item = (getItem(id) ?: return null)
        // Only returns a stream when the record can be played by the current profile. The fixed
        // storage URI marks local playback, playback resumes from watchedMs, and null protocol or
        // DRM values become empty strings.
        return if (item.info.isPlayableFor(AuthManager.getCurrentProfileId())) {
            StreamItem(
                "http://uri.storage",
                item.streamInfo.protocol ?: "",
                item.info.watchedMs,
                null,
                item.streamInfo.drmType ?: "",
                null,
                null,
                null,
                null,
                null
            )
        } else null
    }

    suspend fun refreshDownloadedContentAccesses() {
        // Only active downloads are checked; ids missing from the access map are treated as
        // inaccessible.
        val downloaded = getDownloads().filter { it.info.isActive }
        val accesses = withContext(Dispatchers.Default) { getContentAccesses(downloaded).await() }
        val accessible = downloaded.filter { accesses[it.id] ?: false }
        // These two updates split the active set: inaccessible items get the failed flag set and
        // accessible items get it cleared.
        getInfoStorage()
            .updateRenewFailedFlag(
                (downloaded - accessible)
                    .map { it.id }, true
            )
        getInfoStorage()
            .updateRenewFailedFlag(
                accessible
                    .map { it.id }, false
            )
        onStateChanged()
    }

    suspend fun refreshDownloadedContentExpiration() {
        refreshExpirationTimeFor(getDownloads().filter { it.info.isActive })
    }

    suspend fun refreshExpirationTimeForItem(item: DownloadItem) {
        refreshExpirationTimeFor(listOf(item))
    }

    /**
     * Retrieves details to get current storage time from API
     * Updates expiry time for items accessible for the current user, marks the rest as failed to renew
     */
    suspend fun refreshExpirationTimeFor(items: List<DownloadItem>) {
        // Only items that are completed and already expired are renewed; if there are none,
        // nothing is written and no state change is sent.
        val completedItems = items.filter { it.info.isCompleted && it.info.isExpired() }
        if (completedItems.isEmpty()) return
        // Keeping only true entries lets containsKey below mean "accessible".
        val accessMap = getContentAccesses(completedItems).await().filter { it.value }
        val movies = completedItems.filter { accessMap.containsKey(it.id) }

        movies.forEach {
            // Details are fetched one item at a time; a failed request ends this function with an
            // exception before the remaining items are handled.
            val storageTime = when (it) {
                is DownloadItem.Movie -> Api().getMovieDetails(it.id).await().storageTime
                is DownloadItem.Episode -> Api().getEpisodeSeriesDetails(it.id).await().storageTime
                is DownloadItem.AudioShowPart -> Api().getPartDetails(it.id).await().storageTime
            }
            val currentExpiryTime = it.info.expiresAt
            val updatedExpireTime = Date(ExpiryUtils.getExpiryTime(storageTime))
            // The expiry never moves earlier. For example, if the stored date is later than the
            // newly computed one, the stored date is kept; if nothing is stored, the new date is
            // used.
            getInfoStorage().updateInfo(it.id, expiresAt = currentExpiryTime?.let { maxOf(updatedExpireTime, currentExpiryTime) } ?: updatedExpireTime)
            getInfoStorage().updateRenewFailedFlag(movies.map { movie -> movie.id }, false)
        }
        // Expired items the user can no longer access are marked as failed to renew; the update is
        // skipped when the list is empty.
        completedItems
            .filter { !accessMap.containsKey(it.id) }
            .map { it.id }
            .takeIf { it.isNotEmpty() }
            ?.let {
                getInfoStorage().updateRenewFailedFlag(it, true)
            }
        onStateChanged()
    }

    suspend fun queueOrStartMovieDownload(movie: MovieDetailsItem) {
        Analytics.trackAnalyticEvent(downloadEvent(ResourceType.MOVIE, movie.info.name))
        // The expiry timestamp is computed from the movie's storage time at the moment it is
        // queued.
        getInfoStorage().saveMovie(movie, ExpiryUtils.getExpiryTime(movie.info.storageTime))
        onStateChanged()
        refreshStatus()
    }

    suspend fun queueOrStartEpisodesDownload(items: List<ShortEpisodeItem>) {
        // Returning early avoids a needless state change and status refresh.
        if (items.isEmpty()) return
        for (item in items) {
            // One analytics event is sent per episode, while state is refreshed only once for the
            // whole batch.
            Analytics.trackAnalyticEvent(downloadEvent(ResourceType.SERIES, item.seriesName, item.seasonNumber to item.episodeNumber))
            val expiresAt: Long = ExpiryUtils.getExpiryTime(item.storageTimeInDays)
            getInfoStorage().saveEpisode(item, expiresAt)
        }
        onStateChanged()
        refreshStatus()
    }

    suspend fun queueOrStartEpisodeDownload(episode: ShortEpisodeItem) {
        Analytics.trackAnalyticEvent(downloadEvent(ResourceType.SERIES, episode.seriesName, episode.seasonNumber to episode.episodeNumber))
        val expiresAt: Long = ExpiryUtils.getExpiryTime(episode.storageTimeInDays)
        getInfoStorage().saveEpisode(episode, expiresAt)
        onStateChanged()
        refreshStatus()
    }

    suspend fun queueOrStartAudioShowPartsDownload(parts: List<AudioshowDetailsItem.Part>) {
        // Parts that already have download info or are not downloadable are dropped. The whole
        // batch logs one analytics event with the first part's show id.
        val partsToSave = parts.filter { it.downloadInfo == null && it.downloadable }
        if (partsToSave.isEmpty()) return
        Analytics.trackAnalyticEvent(downloadEvent(ResourceType.AUDIOSHOW, partsToSave.first().showId))
        partsToSave.forEach {
            getInfoStorage().saveAudioshowPart(it)
        }
        onStateChanged()
        refreshStatus()
    }

    suspend fun queueOrStartAudioShowPartDownload(part: AudioshowDetailsItem.Part) {
        Analytics.trackAnalyticEvent(downloadEvent(ResourceType.AUDIOSHOW, part.showId))
        // Unlike the batch version, this saves the part without checking downloadInfo or
        // downloadable.
        getInfoStorage().saveAudioshowPart(part)
        onStateChanged()
        refreshStatus()
    }

    /**
     * Update userId of the downloaded items related to the identity
     */
    fun updateUserIdIfNeeded(identity: ContentIdentity) {
        launchIo {
            // Audioshows and series expand to all their stored children; any other type looks up a
            // single record by id.
            val items = when (identity.type) {
                ContentIdentity.Type.AUDIOSHOW -> getInfoStorage().selectAudioshowParts(identity.id)
                ContentIdentity.Type.SERIES -> getInfoStorage().selectEpisodes(identity.id)
                else -> getInfoStorage().selectById(identity.id)?.let { listOf(it) }
            }
            // Stops when a single-item lookup finds no record.
            val infos = items?.map { it.info } ?: return@launchIo
            if (getInfoStorage().updateUserId(infos)) {
                onStateChanged()
            }
        }
    }

    fun markUnavailable(item: DownloadItem) {
        // Runs in the background and does not call onStateChanged, so observers are not notified
        // by this call.
        launchIo {
            // -7 is the state stored for content that is no longer available
            getInfoStorage().updateInfo(item.id, -7)
        }
    }
}
