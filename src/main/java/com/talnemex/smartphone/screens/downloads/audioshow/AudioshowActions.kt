/*
 * Actions the audioshow downloads screen can trigger: opening or playing items, refreshing, and
 * starting, marking in, confirming or leaving delete mode.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import com.talnemex.smartphone.features.downloads.DownloadItem

interface AudioshowActions {
    fun openDownloadItem(item: DownloadItem.AudioShowPart)
    fun deleteMarkedDownloads()
    fun refreshDownloads()
    fun playDownload(downloadItem: DownloadItem)
    fun exitDeleteMode()
    fun startDeleteMode(initialDownloadId: String? = null)
    fun markForDeletion(ids: List<String>)
}
