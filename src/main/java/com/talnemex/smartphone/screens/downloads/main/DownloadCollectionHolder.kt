/*
 * Binds a series entry, wrapped with its delete-mark state, into a list row. The init block hides
 * the progress ring and subtitle once and wires the long press. onBindItem refreshes the dimming,
 * check mark, title, preview and episode count for each item, and takes its styling from
 * DownloadStyles so that this row matches the movie row while marking is on.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import common.android.ui.kotlin.extensions.ViewResources
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadCollectionHolder(
    itemView: View,
    onLongClick: (String) -> Unit,
    onItemClick: (item: WithDeleteMark<DownloadsScreenView.DownloadListItem.Series>) -> Unit
) : ItemViewHolder<WithDeleteMark<DownloadsScreenView.DownloadListItem.Series>>(itemView, onItemClick) {
    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val subtitle = itemView.findViewById<TextView>(ViewIds.subtitle)
    private val info = itemView.findViewById<TextView>(ViewIds.info)
    private val progress = itemView.findViewById<DonutProgressNoText>(ViewIds.downloadProgress)
    private val icon = itemView.findViewById<ImageView>(ViewIds.icon)
    private val deleteMark = itemView.findViewById<ImageView>(ViewIds.deleteMark)

    init {
        ViewUtils.setVisible(progress, false)
        ViewUtils.setVisible(subtitle, false)
        icon.setImageResource(DrawableRes.right_bracket_arrow)
        // The long press passes the id of the bound item and does nothing if no item is bound yet;
        // returning true consumes the event.
        itemView.setOnLongClickListener {
            item?.id?.also(onLongClick)
            true
        }
    }

    override fun onBindItem(item: WithDeleteMark<DownloadsScreenView.DownloadListItem.Series>) {
        val data = item.item

        DownloadStyles.setPreviewDimmed(item.markedToDelete, preview)
        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)

        title.text = data.name
        preview.setImageSource(data.preview)
        // Expired episodes take priority: with 3 downloaded and 1 expired, the row shows the
        // expired count, and the downloaded count appears only when none are expired.
        info.text = if (data.expiredEpisodesCount == 0) {
            ViewResources.formatString(info, StringResourceIds.downloaded_number_or_episodes, data.downloadedEpisodesCount)
        } else {
            ViewResources.formatString(info, StringResourceIds.expired_number_or_episodes, data.expiredEpisodesCount)
        }
    }
}
