package com.talnemex.offline

import com.talnemex.libtvmediaplayer.TalneMexMediaStorageService

/**
 * Hands the storage service callbacks on to the manager, each on IO.
 */
internal class DownloadListener(
    private val manager: DownloadsManagerBase<*>
) : TalneMexMediaStorageService.StorageListener {

    override fun onReady() {
        manager.launchIo { manager.serviceOnPrepared() }
    }

    override fun onBuffering(buffering: Int) {
        manager.launchIo { manager.serviceOnProgress(buffering) }
    }

    override fun onStorageError(what: Int, extra: Int) {
        manager.launchIo { manager.serviceOnError(what) }
    }
}
