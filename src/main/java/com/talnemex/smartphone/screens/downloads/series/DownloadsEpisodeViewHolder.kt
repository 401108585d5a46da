/*
 * Binds one downloads episode row: preview, name and episode label, plus a status icon and a
 * progress ring chosen from the episode's download state. The icon is picked first, and that
 * drawable then decides the tint, so the two steps must stay in this order.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.ui.view.setVisible as visibility
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.widgets.BaseImageView

class DownloadsEpisodeViewHolder(itemView: View, onItemClick: (DownloadsEpisode) -> Unit) : ItemViewHolder<DownloadsEpisode>(itemView, onItemClick) {
    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val icon = itemView.findViewById<ImageView>(ViewIds.icon)
    private val progress = itemView.findViewById<DonutProgress>(ViewIds.progress)
    private val name = itemView.findViewById<TextView>(ViewIds.name)
    private val number = itemView.findViewById<TextView>(ViewIds.number)

    override fun onBindItem(item: DownloadsEpisode) {
        preview.setImageSource(item.episode.preview)
        name.text = item.episode.name
        number.text = item.episode.getEpisodeLabel(number.context)
        val downloadInfo = item.downloadInfo
        // Checks run top to bottom, so an active download shows the downloading icon even if it is
        // not playable. Missing download info means the episode can still be downloaded.
        val statusIcon = when {
            downloadInfo == null -> DrawableRes.ic_icon_download
            downloadInfo.isActive -> DrawableRes.ic_icon_downloading
            downloadInfo.isStopped() -> DrawableRes.ic_icon_download_pause
            !downloadInfo.isPlayableFor(AuthManager.getCurrentProfileId()) -> DrawableRes.ic_error_outline
            else -> DrawableRes.ic_icon_check_circle
        }
        icon.setImageResource(statusIcon)
        // Only the error icon gets the error colour; every other icon is tinted white.
        ImageViewCompat.setImageTintList(icon, ContextCompat.getColorStateList(context, when (statusIcon) {
            DrawableRes.ic_error_outline -> ColorIds.error_color
            else -> ColorIds.white
        }))
        val secs = downloadInfo?.percentsDownloaded
        // The percent is kept only while the download is active. At 40 percent active, the ring
        // shows 40; a stopped or finished download hides the ring and resets it to 0.
        val percentDownloaded = secs?.takeIf { downloadInfo?.isActive == true }
        progress.visibility(percentDownloaded != null)
        progress.progress = percentDownloaded ?: 0
    }
}
