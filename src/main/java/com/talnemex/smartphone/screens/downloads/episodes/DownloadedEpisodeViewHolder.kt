/*
 * Binds one downloaded episode row, wrapped with its delete mark, into a recycled row view. The
 * constructor looks up the child views once and hides the progress ring, subtitle and icon, which
 * binding never shows again. A long press hands the bound item's id to the caller, while ordinary
 * clicks go through the base holder. Each bind first applies delete-mark styling. It then decides
 * an error state from playability for the current profile and from license renewal. Finally it
 * builds the info line from size, quality and expiry, or uses a short "unavailable" text when the
 * download belongs to another profile.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.kotlin.extensions.view.getColor
import com.talnemex.kotlin.extensions.view.getString as getFormattedString
import com.talnemex.kotlin.extensions.view.getString
import androidx.core.view.isVisible as visible
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.screens.downloads.main.DownloadStyles
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.ExpiryUtils
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadedEpisodeViewHolder(itemView: View,
                                  onItemClick: (item: WithDeleteMark<DownloadedEpisodesScreenView.EpisodeItem>) -> Unit,
                                  onLongClick: (id: String) -> Unit) :
        ItemViewHolder<WithDeleteMark<DownloadedEpisodesScreenView.EpisodeItem>>(itemView, onItemClick) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val info: TextView = itemView.findViewById(R.id.info)
    private val progress: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMark: ImageView = itemView.findViewById(R.id.deleteMark)
    private val error: ImageView = itemView.findViewById(R.id.error)

    init {
        progress.visible = false
        subtitle.visible = false
        icon.visible = false

        // Returning true consumes the long press so Android does not also fire the normal click;
        // nothing is reported while no item or id is bound.
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    override fun onBindItem(item: WithDeleteMark<DownloadedEpisodesScreenView.EpisodeItem>) {
        val episode = item.item.download
        val downloadInfo = episode.info

        DownloadStyles.setPreviewDimmed(item.markedToDelete, preview)
        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)

        // Not playable for the current profile, or the license renewal failed
        val hasError = !(downloadInfo.isPlayableFor(AuthManager.getCurrentProfileId()) && !episode.renewFailed)
        error.visible = hasError

        preview.setImageSource(episode.preview)
        title.text = episode.name

        val infoText: String

        if (downloadInfo.isForUser(AuthManager.getCurrentProfileId())) {
            // A download with no recorded quality is labeled as LOW.
            val quality = episode.quality ?: DownloadQuality.LOW
            val qualityTitle = info.resources.getString(quality.shortTitleRes)

            // An unknown size becomes an empty string so the formatted line still gets all three
            // arguments.
            val size = downloadInfo.size?.format(info.resources) ?: ""

            val daysLeftInfo = ExpiryUtils.formatExpiryDate(info.resources, item.item.expiresAt, episode.renewFailed)

            infoText = info.getFormattedString(R.string.downloaded_item_size_quality_and_status, size, qualityTitle, daysLeftInfo)
        } else {
            infoText = info.getString(R.string.unavailable_for_this_user_short)
        }

        info.text = infoText
        // The color follows hasError, not which branch built the text, so a row with a normal
        // size/quality line still turns red when renewal failed.
        info.setTextColor(info.getColor(if (hasError) R.color.error_color else R.color.primary_text_color))
    }
}
