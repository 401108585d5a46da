package com.talnemex.smartphone.screens.downloads.audioshow

import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.v3.navigation.Router

/**
 * Display side of the audioshow downloads screen; showState always receives a complete State.
 */
interface AudioshowView {
    fun getRouter(): Router
    fun showState(state: State)
    fun showDownloadItemDetails(item: DownloadItem.AudioShowPartDownloadItem)
    fun showDeleteConfirmation()
    fun showDownloadDetails(downloadItem: DownloadItem)
}
