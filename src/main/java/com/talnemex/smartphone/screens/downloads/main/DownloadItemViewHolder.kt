/*
 * Binds a single download row for a movie, episode or audio-show part, wrapped with its delete
 * mark; the item click callback may be null. A bind applies delete-mark styling, then fills the
 * row from the item's download info. That covers a subtitle chosen by item kind, a progress ring
 * shown only while active, a status icon, and an info line joining a status text with the
 * downloaded and total size. A download that belongs to another profile replaces the status text
 * and turns the line red, and so does the ERROR state.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.kotlin.extensions.view.getColor
import androidx.core.view.isVisible as visible
import com.talnemex.offline.DownloadErrorType
import com.talnemex.offline.DownloadInfo
import com.talnemex.offline.DownloadSize
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadItemViewHolder<T : DownloadItem>(itemView: View,
                                               onLongClick: (id: String) -> Unit,
                                               onItemClick: ((item: WithDeleteMark<T>) -> Unit)?) :
        ItemViewHolder<WithDeleteMark<T>>(itemView, onItemClick) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val info: TextView = itemView.findViewById(R.id.info)
    private val progress: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMark: ImageView = itemView.findViewById(R.id.deleteMark)

    init {
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    private fun bindItem(item: DownloadItem) {
        preview.setImageSource(item.preview)
        title.text = item.name

        // The when has no else, so it compiles only while these branches cover every DownloadItem
        // subtype; a new subtype needs a branch here.
        subtitle.text = when (item) {
            is DownloadItem.Movie -> item.genre
            is DownloadItem.Episode -> item.formatSeasonAndEpisode(resources)
            is DownloadItem.AudioShowPart -> item.formatPartNumber(resources)
        }

        val downloadInfo = item.info

        progress.visible = downloadInfo.isActive
        progress.progress = downloadInfo.percentsDownloaded

        val error = !downloadInfo.isForUser(AuthManager.getCurrentProfileId())

        // Branch order matters: an active download shows the downloading icon and a stopped one
        // the pause icon even if it belongs to another profile. The error icon applies only when
        // neither is true.
        icon.setImageResource(when {
            downloadInfo.isActive -> R.drawable.ic_icon_downloading
            downloadInfo.isStopped() -> R.drawable.ic_icon_download_pause
            error -> R.drawable.ic_error_outline
            else -> R.drawable.ic_icon_check_circle
        })

        // The profile check wins over the state, so another profile's download always reads as
        // unavailable, whatever its progress.
        val infoText = resources.getString(if (error) {
            R.string.unavailable_for_this_user_short
        } else {
            when (downloadInfo.state) {
                DownloadInfo.State.WAITING -> R.string.waiting_download
                DownloadInfo.State.PAUSED -> R.string.paused_download
                DownloadInfo.State.IN_PROGRESS -> R.string.progress_download
                DownloadInfo.State.COMPLETED -> R.string.completed
                // Any error type not listed here falls back to the generic download error text.
                DownloadInfo.State.ERROR -> when (downloadInfo.errorType) {
                    DownloadErrorType.CONTENT_UNAVAILABLE -> R.string.content_unavailable
                    DownloadErrorType.MEDIA_UNMOUNTED -> R.string.media_unmounted
                    DownloadErrorType.NOT_ENOUGH_SPACE -> R.string.not_enough_space
                    else -> R.string.download_error
                }
            }
        })

        val size = downloadInfo.size?.let { size ->
            val downloadedSize = DownloadSize.ofBytes(size.bytes / 100 * downloadInfo.percentsDownloaded)
            resources.getString(R.string.downloaded_size_from_total,
                    downloadedSize.format(resources),
                    size.format(resources))
        }

        // listOfNotNull drops the size part when the total size is unknown, leaving only the
        // status text.
        info.text = listOfNotNull(infoText, size).joinToString(" ")
        info.setTextColor(info.getColor(
                if (error || downloadInfo.state == DownloadInfo.State.ERROR) R.color.error_color else R.color.primary_text_color))
    }

    override fun onBindItem(item: WithDeleteMark<T>) {
        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)
        DownloadStyles.setPreviewDimmed(item.markedToDelete, preview)
        bindItem(item.item)
    }
}
