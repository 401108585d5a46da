package com.talnemex.offline

import com.talnemex.connectivity.ConnectionStatus
import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService
import com.talnemex.utils.TvLogger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import rx.Observable

abstract class DownloadsManagerBase<TItem>(
    connectionStatus: Observable<ConnectionStatus>,
    downloadOverWifiOnly: Observable<Boolean>
) : CoroutineScope {

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        TvLogger.logError(this, e)
    }

    /**
     * A SupervisorJob stops one failed task from cancelling the scope and its other tasks.
     * Uncaught errors are only logged.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + exceptionHandler

    private var service: TalneMexMediaStorageService? = null

    private var isValidConnection = false

    protected var activeDownload: ActiveDownload? = null

    init {
        // Downloads are allowed when connected, and only over Wi-Fi if restricted to it
        Observable.combineLatest(connectionStatus, downloadOverWifiOnly) { status, wifiOnly ->
            status != ConnectionStatus.DISCONNECTED && (status == ConnectionStatus.CONNECTED_WIFI || !wifiOnly)
        }.switchMap { isValid ->
            // A restored connection is reported as valid only after the delay
            if (isValid) {
                // startWith emits false at once and true after 5000 ms. switchMap drops the
                // pending true if the state changes within that window.
                Observable.just(isValid)
                    .delay(HEALTHY_CONNECTION_CHANGE_DELAY_MS, TimeUnit.MILLISECONDS)
                    .startWith(false)
            } else {
                Observable.just(isValid)
            }
        }.subscribe { isValid ->
            TvLogger.logEvent(this, "isValidConnectionChanged", "isValid = $isValid")
            isValidConnection = isValid
            // Every valid emission is preceded by false, so even a switch between two valid
            // connections passes through stopAllDownloads before resuming.
            if (!isValid) {
                stopAllDownloads()
            } else {
                launchIo { resumeDownloads(true) }
            }
        }
    }

    /**
     * Each callback is launched separately on IO, so handlers may run concurrently and out of
     * arrival order.
     */
    protected val downloadListener = object : TalneMexMediaStorageService.DownloadListener {
        override fun onProgress(percent: Int) {
            launchIo { handleDownloadProgress(percent) }
        }

        override fun onPrepared() {
            launchIo { handleDownloadPrepared() }
        }

        override fun onError(what: Int, extra: Int) {
            TvLogger.log(this, "on error. what: ", what, ". extra: ", extra)
            launchIo { handleDownloadError(what) }
        }
    }

    abstract fun handleWatchCompleted(id: String, position: Int)

    protected abstract suspend fun resumeDownloads(afterReconnect: Boolean)

    protected abstract suspend fun onStorageServiceConnected(service: TalneMexMediaStorageService)

    protected abstract suspend fun handleDownloadProgress(percent: Int)

    protected abstract suspend fun handleDownloadPrepared()

    protected abstract suspend fun handleDownloadError(what: Int)

    protected abstract suspend fun getDownloadInfo(id: String): DownloadInfo?

    protected abstract suspend fun updateDownloadInfo(
        id: String,
        state: Int? = null,
        path: String? = null,
        downloadProgress: Int? = null,
        size: Long? = null,
        expiresAt: Long? = null,
        streamExpiresAt: Long? = null,
        watchedMs: Int? = null,
        videoWidth: Int? = null
    )

    protected fun startContentLoading(url: String) {
        TvLogger.logLazy(this) { "startContentLoading service != null: ${service != null}, url: $url" }
    }

    /**
     * Does nothing without an active download. Only a record still IN_PROGRESS has its state
     * changed.
     */
    private fun stopAllDownloads() {
        activeDownload?.let {
            launchIo {
                val info = getDownloadInfo(it.id)
                if (info?.state == DownloadInfo.State.IN_PROGRESS) {
                    updateDownloadInfo(it.id, 1)
                }
            }
        }
    }

    private fun launchIo(task: suspend () -> Unit) {
        launch(Dispatchers.IO) { task() }
    }

    protected class ActiveDownload(val id: String)

    inner class TalneMexMediaStorageServiceConnection {
        fun onServiceConnected(service: TalneMexMediaStorageService) {
            // The service is stored before onStorageServiceConnected is launched, so later calls
            // see it.
            this@DownloadsManagerBase.service = service
            launchIo { onStorageServiceConnected(service) }
        }
    }

    companion object {
        const val HEALTHY_CONNECTION_CHANGE_DELAY_MS: Long = 5000
    }
}
