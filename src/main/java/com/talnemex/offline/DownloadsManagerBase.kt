/*
 * Runs a download queue in which at most one item is active, on top of a bound media storage
 * service. A download may run only while the connection observable allows it. resumeNextDownload
 * picks the next queued entry under a mutex. The serviceOnPrepared, serviceOnProgress and
 * serviceOnError callbacks then move that entry through track and storage selection, progress
 * updates, and completion or error. loadingItem is the shared state that marks the active
 * download; most paths clear it and then re-enter the queue through refreshStatus or
 * resumeNextDownload. Subclasses supply the info storage, display names, notification intent,
 * track choice, error reporting and the call that starts loading a stream.
 */
package com.talnemex.offline

import android.app.Application
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.talnemex.connectivity.ConnectionManager
import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import app.player.events2.PlayerListener
import com.talnemex.libcommonutils.storage.StorageMountManager
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService
import com.talnemex.offline.storage.PreferredStorage
import com.talnemex.offline.utils.StorageHelper
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.utils.Log
import com.talnemex.utils.TvLogger
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import rx.Observable
import rx.schedulers.Schedulers

/**
 * TItem is the content type read back by selectById and handed to getDisplayName and
 * loadStreamAndStartContentLoading.
 */
@Suppress("TooManyFunctions", "LargeClass", "LongParameterList", "MagicNumber", "LongMethod")
abstract class DownloadsManagerBase<TItem>(
    application: Application,
    wiFiOnlyObservable: Observable<Boolean>
) {
    /**
     * Snapshot of the item that is currently being downloaded.
     */
    data class LoadingItem(
            val id: String,
            val path: String?,
            val sizeInMb: Int,
            val percentDownload: Int,
            val hasExpirationDate: Boolean = false,
            val expiresAt: Date? = null
    )

    /**
     * Set only by the connection subscription in init: true when the network meets the Wi-Fi-only
     * rule. It does not reflect the service binding. resumeNextDownload refuses to start anything
     * while it is false.
     */
    private var serviceConnected = false

    /**
     * Null until the binder delivers a LocalBinder; every use below is null-guarded.
     */
    private var storageService: TalneMexMediaStorageService? = null

    /**
     * The one active download, or null when idle. refreshStatus starts the queue only while this
     * is null. Stopping, completion and errors reset it.
     */
    private var loadingItem: LoadingItem? = null

    /**
     * Serializes resumeNextDownload and the stop on connection loss, so two coroutines never pick
     * and start queue entries at the same time.
     */
    private val queueMutex = Mutex()

    /**
     * Counts consecutive -2001 errors. It is reset by serviceOnPrepared and whenever a failure is
     * given up on.
     */
    private var errorRetryCount = 0

    /**
     * Any throwable that escapes a launchIo coroutine is logged here instead of crashing the
     * process.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        TvLogger.logErrorThrowable(this, throwable)
    }

    private val downloadListener = DownloadListener(this)

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // A binder of any other type is ignored, and storageService stays null.
            val service = (iBinder as? TalneMexMediaStorageService.LocalBinder)?.service ?: return
            launchIo {
                onServiceConnected2(service)
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only the active item is forgotten; storageService keeps its last reference.
            loadingItem = null
        }
    }

    protected abstract fun getInfoStorage(): DownloadsInfoStorageBase<TItem>

    /**
     * BIND_AUTO_CREATE creates the service if needed. The result arrives later through
     * serviceConnection, not during construction.
     */
    init {
        application.bindService(
                Intent(application, TalneMexMediaStorageService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
        )
        // Downloads may only run while the connection satisfies the "Wi-Fi only" setting
        Observable.combineLatest(ConnectionManager.observeConnection(), wiFiOnlyObservable) { status, wiFiOnly ->
            status to wiFiOnly
        }
                .distinctUntilChanged()
                .map { (status, wiFiOnly) ->
                    status == ConnectionStatus.CONNECTED_WIFI || (!wiFiOnly && status == ConnectionStatus.CONNECTED_MOBILE)
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeObservableBy { valid ->
                    serviceConnected = valid
                    // Example: moving from CONNECTED_WIFI to CONNECTED_MOBILE with wiFiOnly false
                    // keeps valid true, so the second distinctUntilChanged drops it and the
                    // running download is untouched. With wiFiOnly true, valid turns false and the
                    // download is stopped.
                    if (valid) {
                        launchIo { refreshStatus() }
                    } else {
                        // Stopping takes queueMutex so it cannot interleave with a
                        // resumeNextDownload that is halfway through starting an item.
                        launchIo { queueMutex.withLock { stopAllDownloads() } }
                    }
                }
    }

    /**
     * Releases the service's player only; the binding itself stays in place. It is reached when
     * the queue has nothing left to load.
     */
    private fun unbindStorageService() {
        storageService?.releasePlayer()
    }

    /**
     * Stores the service first so the queue start can use it; any failure while starting is
     * logged, not rethrown.
     */
    private suspend fun onServiceConnected2(service: TalneMexMediaStorageService) {
        storageService = service
        try {
            resumeNextDownload()
        } catch (ex: Throwable) {
            TvLogger.logErrorThrowable(this, ex)
        }
    }

    suspend fun pauseDownload(id: String) {
        pauseDownloads(listOf(id))
    }
    
    /**
     * No-op until the service is bound or when the list is empty. If loadingItem is null,
     * contains(null) is false because ids holds no nulls.
     */
    suspend fun pauseDownloads(ids: List<String>) {
        if (storageService == null) return
        if (ids.isEmpty()) return
        withContext(Dispatchers.IO) {
            ids.forEach { id ->
                updateInfo(id, state = 3)
            }
            // Pausing the active item makes resumeNextDownload stop it and move on to the next
            // queued entry.
            if (ids.contains(loadingItem?.id)) {
                resumeNextDownload()
            }
        }
    }

    suspend fun resumeDownload(id: String) = resumeDownloads(listOf(id))
    
    /**
     * Writes state 1 for each id. refreshStatus then starts something only if nothing is active,
     * so a running download is not displaced.
     */
    suspend fun resumeDownloads(ids: List<String>) = withContext(Dispatchers.IO) {
        ids.forEach { id ->
            updateInfo(id, state = 1)
        }
        refreshStatus()
    }

    /**
     * Under the lock, stops the active item and then takes the next queue entry. It builds
     * loadingItem from it, writes state 2, sets up the notification and hands the item to the
     * subclass loader. An empty queue, or an entry with no item, releases the player.
     */
    private suspend fun resumeNextDownload(reload: Boolean = false, onlyWhenIdle: Boolean = false) { queueMutex.withLock {
        // A queue refresh that waited for the lock leaves a download that started meanwhile.
        if (onlyWhenIdle && loadingItem != null) return
        // Runs before the guards below, so the active download is stopped even when the service is
        // missing or the connection is not valid.
        stopAllDownloads()

        val service = storageService ?: return
        if (!serviceConnected) {
            TvLogger.logDebugFormatted(this, "connection not valid", "mylog")
            return
        }
        val info = getInfoStorage().getNextFromQueue(reload)
        val item = info?.let {
            getInfoStorage().selectById(info.id)
        }
        TvLogger.logDebugFormatted(this, "info=", info, "item=", item, "mylog")
        // Both the queue info and the item behind it must exist; a queued id with no item ends the
        // queue the same way as an empty queue.
        if (info == null || item == null) {
            unbindStorageService()
            return
        }

        TvLogger.logDebugFormatted(this, "resumeNextDownload 1", "mylog")
        service.run {
            setListener(downloadListener)

            // A null size becomes 0 MB. The stored percentsDownloaded is carried over so a partial
            // download can continue.
            loadingItem = info.run {
                LoadingItem(
                        id = id,
                        path = path,
                        sizeInMb = size?.mb?.toInt() ?: 0,
                        percentDownload = percentsDownloaded
                )
            }
            updateInfo(
                    itemId = info.id,
                    state = 2
            )

            setTitles(getDisplayName(item), null)
            setContentIntent(createPendingIntent(service))
            showPausedNotification()
        }

        TvLogger.logDebugFormatted(this, "resumeNextDownload 2", "mylog", "loadingItem =", loadingItem)
        // Skipped if another path cleared loadingItem after it was set above.
        loadingItem?.run {
            loadStreamAndStartContentLoading(info.id, item)
        }
    }
    }

    /** Create a PendingIntent for download notifications. */
    protected abstract fun createPendingIntent(service: TalneMexMediaStorageService): PendingIntent

    protected abstract fun getDisplayName(item: TItem): String?

    internal fun launchIo(block: suspend () -> Unit) {
        GlobalScope.launch(exceptionHandler + Dispatchers.IO) {
            block()
        }
    }

    /**
     * downloadProgress is a percentage. Every tick persists it and mirrors it into loadingItem. At
     * 100 the item is finalised and the queue advances; below 100 only space checks and the
     * notification run.
     */
    internal suspend fun serviceOnProgress(downloadProgress: Int) {
        val loadingItem = loadingItem ?: return
        updateInfo(
                itemId = loadingItem.id,
                percentsDownloaded = downloadProgress
        ).also {
            this.loadingItem = loadingItem.copy(percentDownload = downloadProgress)
        }

        if (downloadProgress != 100) {
            // The first 5 percent are not checked for free space.
            if (downloadProgress > 5) {
                if (checkIfNoMemoryLeft()) {
                    handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
                    return
                }
            }
            // Converts the percentage to megabytes for the notification: 40 percent of 250 MB
            // gives 40 * 250 / 100 = 100 MB of 250.
            storageService?.updateProgress(
                    downloadProgress * loadingItem.sizeInMb / 100,
                    loadingItem.sizeInMb
            )
            return
        }

        val expirationDateFromLoadingItem = loadingItem.expiresAt
        // The player is asked for an expiry only when startContentLoading recorded that the item
        // has one.
        val expirationDateFromPlayer = if (loadingItem.hasExpirationDate) {
            getExpirationDateFromPlayer(loadingItem.id)
        } else {
            null
        }
        // Keeps the later of the two dates, or null when both are null.
        val expiryDate = listOfNotNull(
                expirationDateFromPlayer,
                expirationDateFromLoadingItem
        ).maxByOrNull { it }

        // streamExpiresAt stores only the player's date, while expiresAt gets the later date
        // chosen above.
        updateInfo(
                itemId = loadingItem.id,
                state = 4,
                percentsDownloaded = downloadProgress,
                expiresAt = expiryDate,
                streamExpiresAt = expirationDateFromPlayer
        ).also {
            this.loadingItem = null
        }

        resumeNextDownload()
    }

    /**
     * Called by subclasses once they know the path. It records hasExpirationDate for use at
     * completion, writes state 2 with watchedMs, and returns null when the service is not bound.
     */
    protected suspend fun startContentLoading(itemId: String, path: String, watchedMs: Int, hasExpirationDate: Boolean): Unit? {
        loadingItem = loadingItem?.copy(hasExpirationDate = hasExpirationDate)
        updateInfo(
                itemId = itemId,
                state = 2,
                watchedMs = watchedMs
        )
        Log.debugLazy(this) { "startContentLoading: $path" }
        return storageService?.prepareStorage(itemId, path)
    }

    /**
     * Update download info for the given content ID.
     */
    suspend fun updateInfo(
            itemId: String,
            state: Int? = null,
            path: String? = null,
            sizeInMb: Int? = null,
            percentsDownloaded: Int? = null,
            expiresAt: Date? = null,
            streamExpiresAt: Date? = null,
            watchedMs: Int? = null,
            videoWidth: Int? = null
    ) {
        // Every write goes through this call, so onStateChanged fires after each one, including
        // progress ticks.
        getInfoStorage().updateInfo(
                id = itemId,
                state = state,
                path = path,
                size = sizeInMb,
                percentsDownloaded = percentsDownloaded,
                expiresAt = expiresAt,
                streamExpiresAt = streamExpiresAt,
                watchedMs = watchedMs,
                videoWidth = videoWidth
        )
        onStateChanged()
    }

    /**
     * Stores the watch progress of the given download.
     */
    fun handleWatchCompleted(id: String, watchProgressMs: Int) {
        launchIo {
            updateInfo(id, watchedMs = watchProgressMs)
        }
    }

    protected open fun onStateChanged() {}

    /**
     * Reads only the first storage track and treats mExpirationDate as seconds from now: 3600
     * gives now + 3,600,000 ms. Returns null without a service or tracks.
     */
    private suspend fun getExpirationDateFromPlayer(itemId: String) = withContext(Dispatchers.IO) {
        val service = storageService ?: return@withContext null
        service.getStorageTracks(itemId)?.firstOrNull()?.run {
            Date(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(mExpirationDate.toLong()))
        }
    }

    /**
     * True only when the item's storage reports exactly 0 available bytes. It is false when the
     * item is idle or no path is known.
     */
    private suspend fun checkIfNoMemoryLeft(): Boolean {
        val item = loadingItem ?: return false

        // Resolve path: loadingItem may have path, or we may need to look it up in the info storage
        val itemPath = if (!item.path.isNullOrBlank()) {
            item.path
        } else {
            getDownloadInfo(item.id)?.path
        }
        if (itemPath.isNullOrBlank()) {
            return false
        }

        // Update path in loadingItem for future checks
        loadingItem = item.copy(path = itemPath)

        return StorageHelper.getAvailableBytes(itemPath) == 0L
    }

    /**
     * Maps the error type to a negative state code, for example NOT_ENOUGH_SPACE to -5. It writes
     * that code, reports to the subclass and stops. Starting the next item is left to the caller.
     */
    protected suspend fun handleDownloadError(
            itemId: String,
            errorType: DownloadErrorType = DownloadErrorType.UNKNOWN,
            errorText: String? = null
    ) {
        val state = when (errorType) {
            DownloadErrorType.CONTENT_UNAVAILABLE -> -7
            DownloadErrorType.MEDIA_UNMOUNTED -> -3
            DownloadErrorType.NOT_ENOUGH_SPACE -> -5
            DownloadErrorType.UNKNOWN -> -1
        }
        updateInfo(itemId, state = state)
        onDownloadError(errorType, errorText)

        stopAllDownloads()
    }

    protected abstract fun onDownloadError(errorType: DownloadErrorType, errorText: String?)

    /**
     * Zeroes sizeInMb before reporting; does nothing when no item is active.
     */
    private suspend fun handleStorageError(errorType: DownloadErrorType) {
        val item = loadingItem?.copy(sizeInMb = 0)
        loadingItem = item
        if (item != null) {
            handleDownloadError(item.id, errorType)
        }
    }

    /**
     * The id is captured from the receiver, so the launched write still targets the right item
     * after loadingItem is cleared below. It writes state 3 only when the stored state is still
     * IN_PROGRESS and leaves any other stored state untouched.
     */
    private fun stopAllDownloads() {
        loadingItem?.run {
            launchIo {
                if (getDownloadInfo(id)?.state == DownloadInfo.State.IN_PROGRESS) updateInfo(id, state = 3)
            }
        }
        storageService?.stopPlayback()
        loadingItem = null
    }

    /**
     * Starts the queue only when idle. onlyWhenIdle repeats that check inside the lock, because a
     * download may have started while this call waited.
     */
    protected suspend fun refreshStatus(reload: Boolean = false) {
        TvLogger.logDebugFormatted(this, "refreshStatus", "mylog")
        loadingItem ?: run {
            TvLogger.logDebugFormatted(this, "call resumeNextDownload", "mylog")
            resumeNextDownload(reload, onlyWhenIdle = true)
        }
    }

    /**
     * Each call returns a new heartbeat object bound to that content id.
     */
    fun getDownloadListener(contentId: String): PlayerListener = DownloadHeartbeatService(this, contentId)

    /**
     * Stops the item if it is active, removes its stored media and its record, then lets
     * refreshStatus start the next entry if the manager is idle.
     */
    suspend fun deleteDownload(itemId: String) {
        withContext(Dispatchers.IO) {
            if (loadingItem?.id == itemId) {
                stopAllDownloads()
            }
            storageService?.removeStorage(itemId)
            getInfoStorage().delete(itemId)
            onStateChanged()
            refreshStatus()
        }
    }
    
    /**
     * The queue is refreshed only when the active item was among those deleted. An empty list only
     * triggers onStateChanged.
     */
    suspend fun deleteDownloads(ids: List<String>) {
        withContext(Dispatchers.IO) {
            val shouldStop = ids.any { it == loadingItem?.id }
            if (shouldStop) {
                stopAllDownloads()
            }
            ids.forEach {
                storageService?.removeStorage(it)
                getInfoStorage().delete(it)
            }
            onStateChanged()
            if (shouldStop) {
                refreshStatus()
            }
        }
    }

    /**
     * i is a storage index and trackIndexNeeded a track index; a negative value means no storage
     * fits or no track matched. The storage check comes first, so when both are missing the error
     * is NOT_ENOUGH_SPACE.
     */
    private suspend fun startDownloadWithTrack(
            availableTracks: Array<PlayerTrackInfo>,
            storagePaths: List<String>,
            item: LoadingItem,
            i: Int,
            trackIndexNeeded: Int
    ) {
        if (i < 0) {
            handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
            return
        }

        if (trackIndexNeeded < 0) {
            handleStorageError(DownloadErrorType.UNKNOWN)
            return
        }

        val track = availableTracks[trackIndexNeeded]

        val sizeMb = track.size
        val trackMetrics = track.bitrate
        val videoWidth = track.width
        // The service gets the storage index and the track's bitrate. The chosen path and the
        // track's size then replace the item's earlier values.
        storageService?.saveStorage(i, trackMetrics)
        loadingItem = item.copy(
                path = storagePaths[i],
                sizeInMb = sizeMb
        )
        updateInfo(
                item.id,
                path = storagePaths[i],
                sizeInMb = sizeMb,
                videoWidth = videoWidth
        )
    }

    /**
     * Returns the preferred index if its free space suffices, else the first storage that fits,
     * else -1. Example: free space [2 GB, 10 GB], preferred 0, need 5 GB, gives 1. A preferred
     * index beyond the list falls through to the first fit.
     */
    private fun findStorageIndex(storagePaths: List<String>, preferredIndex: Int, sizeBytes: Long): Int {
        if (storagePaths.isEmpty()) return -1
        val availSizes = storagePaths.map { StorageHelper.getAvailableBytes(it) }
        return when {
            preferredIndex < availSizes.size && availSizes[preferredIndex] >= sizeBytes -> preferredIndex
            else -> availSizes.indexOfFirst { it >= sizeBytes }
        }
    }

    /**
     * Used for an item that already has a path. That path must be one of the mounted storages,
     * otherwise MEDIA_UNMOUNTED. The track is the one whose size matches the recorded size
     * exactly, or else the closest track of any size.
     */
    private suspend fun checkStorageForItem(
            item: LoadingItem,
            availableTracks: Array<PlayerTrackInfo>
    ) {
        val storagePaths = StorageMountManager.getInstance().storages
        val itemStorageIndex = storagePaths.indexOf(item.path)

        if (itemStorageIndex < 0) {
            handleStorageError(DownloadErrorType.MEDIA_UNMOUNTED)
            return
        }

        val percentDownload = item.percentDownload
        val sizeMb = item.sizeInMb

        val trackIndexWithoutMargin = findClosestTrackIndex(sizeMb, availableTracks, 0)
        val trackIndexNeeded =
                if (trackIndexWithoutMargin >= 0) {
                    trackIndexWithoutMargin
                } else {
                    findClosestTrackIndex(sizeMb, availableTracks, Int.MAX_VALUE)
                }

        // An exact match stays on the item's own storage. Otherwise the remaining bytes are
        // measured against the new track: 900 MB new, 800 MB old at 50 percent, needs 900 MiB -
        // 400 MiB = 500 MiB.
        val i = if (trackIndexNeeded == trackIndexWithoutMargin) {
            itemStorageIndex
        } else {
            // only the part that is not downloaded yet has to fit
            findStorageIndex(
                storagePaths,
                itemStorageIndex,
                availableTracks[trackIndexNeeded].size.toLong() * 1024 * 1024 -
                    sizeMb * 1024L * 1024 * percentDownload / 100)
        }

        // This check always uses the recorded size on the item's own storage, whichever track or
        // storage was chosen above.
        if (hasEnoughSpace(sizeMb, percentDownload, storagePaths, itemStorageIndex)) {
            startDownloadWithTrack(availableTracks, storagePaths, item, i, trackIndexNeeded)
        } else {
            handleStorageError(DownloadErrorType.NOT_ENOUGH_SPACE)
        }
    }

    /**
     * Remaining bytes are sizeMb * (100 - percent) / 100 in MiB. 1000 MB at 40 percent needs
     * 629,145,600 bytes. The result is true only when the item's own storage fits them, because
     * findStorageIndex returns the preferred index first.
     */
    private fun hasEnoughSpace(
            sizeMb: Int,
            percentDownload: Int,
            storagePaths: List<String>,
            itemStorageIndex: Int
    ): Boolean {
        val mb = 1024L
        return findStorageIndex(
                storagePaths,
                itemStorageIndex,
                sizeMb * mb * mb * (100 - percentDownload) / 100
        ) == itemStorageIndex
    }

    /**
     * Picks the smallest absolute size difference within maxMargin, and -1 if none. The strict
     * comparison keeps the first of equal candidates: size 700 against tracks [500, 720, 680]
     * gives index 1, and a margin of 0 gives -1.
     */
    private fun findClosestTrackIndex(sizeMb: Int, availableTracks: Array<PlayerTrackInfo>, maxMargin: Int): Int {
        var result = -1
        var minDiff = Integer.MAX_VALUE
        for (i in availableTracks.indices) {
            val diff = abs(sizeMb - availableTracks[i].size)
            if (diff < minDiff && diff <= maxMargin) {
                minDiff = diff
                result = i
            }
        }
        return result
    }

    /**
     * Used for an item with no path yet. It prefers the first mounted storage of
     * PreferredStorage's type and needs room for the whole chosen track.
     */
    private suspend fun checkPreferredStorage(
            item: LoadingItem,
            availableTracks: Array<PlayerTrackInfo>
    ) {
        val storagePaths = StorageMountManager.getInstance().storages
        // falls back to the last storage when no storage of the preferred type is mounted
        val storageIndex = storagePaths
                .indexOfFirst { StorageHelper.getStorageType(it) == PreferredStorage.value }
                .takeIf { it != -1 }
                ?: storagePaths.size - 1

        val trackIndex = getPreferredTrackIndex(availableTracks)
        val saveSpaceToRequireMb = availableTracks[trackIndex].size.toLong()

        startDownloadWithTrack(
                availableTracks,
                storagePaths,
                item,
                findStorageIndex(storagePaths, storageIndex, saveSpaceToRequireMb * 1024 * 1024),
                trackIndex
        )
    }
    
    protected abstract fun getPreferredTrackIndex(availableTracks: Array<PlayerTrackInfo>): Int

    protected abstract suspend fun loadStreamAndStartContentLoading(itemId: String, item: TItem)

    /**
     * Only -2001 is counted. Errors 1 to 9 in a row are tolerated; the 10th, like any other code,
     * marks the item failed and resets the count. refreshStatus starts the next entry only if that
     * failure cleared loadingItem.
     */
    internal suspend fun serviceOnError(error: Int) {
        val loadingItem = loadingItem ?: return

        val isErrorUnknown = error == -2001
        val shouldRetryDownload: Boolean
        if (!isErrorUnknown) {
            shouldRetryDownload = false
        } else {
            errorRetryCount++

            shouldRetryDownload = errorRetryCount != 10
        }

        if (!shouldRetryDownload) {
            handleDownloadError(loadingItem.id)
            errorRetryCount = 0
        }

        refreshStatus()
    }

    /**
     * Clears the error streak on every successful prepare. A missing path means a fresh download
     * that needs storage chosen; otherwise the existing storage is rechecked.
     */
    internal suspend fun serviceOnPrepared() {
        errorRetryCount = 0
        val loadingItem = loadingItem ?: return

        // A null track array is treated like an empty one, which fails the item and moves to the
        // next entry.
        val availableTracks = storageService?.tracks ?: emptyArray<PlayerTrackInfo>()

        if (availableTracks.isNotEmpty()) {
            if (loadingItem.path.isNullOrBlank()) {
                checkPreferredStorage(loadingItem, availableTracks)
            } else {
                checkStorageForItem(loadingItem, availableTracks)
            }
            return
        }

        handleDownloadError(loadingItem.id)
        resumeNextDownload()
    }

    suspend fun getItem(itemId: String) = getInfoStorage().selectById(itemId)

    suspend fun getDownloadInfo(id: String) = getInfoStorage().selectInfoById(id)

    /**
     * Pairs the bytes each path occupies, as recorded by the info storage, with the storage
     * figures from StorageHelper.
     */
    suspend fun getStorageInfos(): List<StorageInfo> = StorageHelper.getStorageInfos(getInfoStorage().getOccupiedBytesByPath())

}
