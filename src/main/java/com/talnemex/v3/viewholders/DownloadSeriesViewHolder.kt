/*
 * Renders one downloaded episode in a selectable list, showing its preview, name, episode label,
 * marker, selection highlight, watch progress and download state. onBindItem derives each
 * indicator from the bound item. The click listener, set once, forwards the episode that is bound
 * at the moment of the tap.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.ui.view.setVisible
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.downloads.series.DownloadsEpisode
import com.talnemex.v3.items.MarkerBinder
import com.talnemex.v3.items.SelectableItem
import com.talnemex.v3.items.EpisodeItem
import com.talnemex.widgets.BaseImageView

class DownloadSeriesViewHolder(
    itemView: View,
    onItemClick: (EpisodeItem) -> Unit
) : ItemViewHolder<SelectableItem<DownloadsEpisode>>(itemView) {
    companion object {
        /**
         * Partial-watch range in percent; 0 and 100 are left out because 0 shows no indicator and
         * 100 shows the completed icon instead.
         */
        private val numberRange = 1..99
    }

    private val selectedOverlay = itemView.findViewById<View>(ViewIds.selectedOverlay)
    private val selectedBorder = itemView.findViewById<View>(ViewIds.selectedBorder)
    private val previewView = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val nameView = itemView.findViewById<TextView>(ViewIds.name)
    private val numberView = itemView.findViewById<TextView>(ViewIds.number)
    private val markerView = itemView.findViewById<TextView>(ViewIds.marker)
    private val watchedOverlay = itemView.findViewById<View>(ViewIds.watchedOverlay)
    private val watchProgress = itemView.findViewById<DonutProgress>(ViewIds.watchProgress)
    private val watchCompleted = itemView.findViewById<ImageView>(ViewIds.watchCompleted)
    private val downloadStateIcon = itemView.findViewById<ImageView>(ViewIds.downloadStateIcon)
    private val downloadProgress = itemView.findViewById<DonutProgress>(ViewIds.downloadProgress)

    init {
        itemView.setOnClickListener {
            // Hands the bare episode to the callback rather than the selectable wrapper, and does
            // nothing before the first bind.
            item?.item?.episode?.let(onItemClick)
        }
    }

    override fun onBindItem(item: SelectableItem<DownloadsEpisode>) {
        val context = itemView.context
        val episode = item.item.episode
        // Falls back to the parent content's preview when the episode has none.
        previewView.setImageSource(episode.preview ?: item.item.playableContentInfo.content.preview)
        nameView.text = episode.name
        numberView.text = episode.getEpisodeLabel(context)
        MarkerBinder.bind(episode.marker, markerView)
        selectedOverlay.setVisible(item.selected)
        selectedBorder.setVisible(item.selected)

        val watchedPercents = item.item.watchedPercents
        watchProgress.progress = watchedPercents
        // The progress ring is shown only for partially watched episodes
        watchProgress.setVisible(watchedPercents in numberRange)
        watchCompleted.setVisible(watchedPercents == 100)
        // For example, 45 shows the ring and the overlay, 100 shows the check icon and the
        // overlay, and 0 shows none of them.
        watchedOverlay.setVisible(watchedPercents > 0)

        // The first matching check wins: an active download shows the downloading icon whatever
        // the later checks would say, then paused, then not playable for the current profile, and
        // otherwise completed. Missing download info yields null.
        val downloadStateIconId = item.item.downloadInfo?.run {
            if (isActive) {
                DrawableRes.ic_icon_downloading
            } else if (isStopped()) {
                DrawableRes.ic_icon_download_pause
            } else if (!isPlayableFor(AuthManager.getCurrentProfileId())) {
                DrawableRes.ic_error_outline
            } else {
                DrawableRes.ic_icon_check_circle
            }
        }

        downloadStateIcon.setVisible(downloadStateIconId != null)
        if (downloadStateIconId != null) {
            downloadStateIcon.setImageResource(downloadStateIconId)
        }

        // The tint is applied even when the icon is hidden; only the error icon gets the error
        // colour.
        ImageViewCompat.setImageTintList(
            downloadStateIcon, ContextCompat.getColorStateList(
                this.context,
                if (downloadStateIconId == DrawableRes.ic_error_outline) {
                    ColorIds.error_color
                } else {
                    ColorIds.primary_text_color
                }
            )
        )
        downloadProgress.setVisible(item.item.downloadInfo?.isActive == true)
        // Progress falls back to 0 when there is no download info, and the ring shows only while
        // the download is active.
        downloadProgress.progress = item.item.downloadInfo?.percentsDownloaded ?: 0
    }
}
