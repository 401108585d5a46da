/*
 * Binds a storage summary row from a StorageInfo. It shows the storage name, the used and total
 * sizes in gigabytes, the app's downloads in megabytes, and a progress bar with two layers. The
 * header text depends only on resources, so it is filled once in init. Every other view is
 * recomputed from the item on each bind.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.offline.DownloadSize
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.R

class DownloadStorageHolder(itemView: View) : ItemViewHolder<StorageInfo>(itemView) {

    private val header: TextView = itemView.findViewById(R.id.yourDownloadsHeader)
    private val storageNameLabel: TextView = itemView.findViewById(R.id.storageName)
    private val usedSpaceLabel: TextView = itemView.findViewById(R.id.usedSpaceLabel)
    private val totalSpaceLabel: TextView = itemView.findViewById(R.id.totalSpaceLabel)
    private val usedSpaceProgress: ProgressBar = itemView.findViewById(R.id.usedSpaceProgress)
    private val downloadsHeader: TextView = itemView.findViewById(R.id.yourDownloadsHeader)
    private val downloadsLabel: TextView = itemView.findViewById(R.id.yourDownloadsLabel)

    init {
        header.text = resources.getString(R.string.your_downloads, resources.getString(R.string.app_name))
    }

    override fun onBindItem(item: StorageInfo) {
        // Holds totalBytes minus freeBytes, which feeds both the used-gigabyte label and the
        // secondary progress.
        val freeSpace = item.totalBytes - item.freeBytes
        val usedSpaceSize = DownloadSize.ofBytes(freeSpace).gb
        val totalSpaceSize = DownloadSize.ofBytes(item.totalBytes).gb
        val downloadsSize = DownloadSize.ofBytes(item.usedByAppBytes).mb

        usedSpaceLabel.text = resources.getString(R.string.gigabytes, usedSpaceSize)
        totalSpaceLabel.text = resources.getString(R.string.gigabytes, totalSpaceSize)
        // A zero total would divide by zero below, so both progress layers are cleared to 0
        // instead.
        if (item.totalBytes == 0L) {
            usedSpaceProgress.progress = 0
            usedSpaceProgress.secondaryProgress = 0
        } else {
            // Long arithmetic multiplies before dividing, so integer truncation only drops the
            // fraction. For example, total 200, free 50 and app use 20 give progress 10 and
            // secondary progress 75.
            usedSpaceProgress.progress = (item.usedByAppBytes * 100 / item.totalBytes).toInt()
            usedSpaceProgress.secondaryProgress = (freeSpace * 100 / item.totalBytes).toInt()
        }
        storageNameLabel.text = resources.getString(item.type.getStorageId())
        // The downloads header and label appear only when the megabyte size is above zero.
        ViewUtils.setVisible(downloadsLabel, downloadsSize > 0)
        ViewUtils.setVisible(downloadsHeader, downloadsSize > 0)
        downloadsLabel.text = resources.getString(R.string.megabytes, downloadsSize)
    }
}
