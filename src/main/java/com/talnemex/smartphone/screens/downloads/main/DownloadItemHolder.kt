/*
 * Binds one downloaded movie, wrapped with its delete-mark state, into a list row. The init block
 * hides the progress ring and icon and wires the long press. onBindItem checks the current profile
 * from AuthManager twice: once to flag the row unavailable, and once to choose between a size,
 * quality and expiry line and a short unavailable message. The same flag drives both the error
 * icon and the info text color.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import common.android.ui.kotlin.extensions.ViewResources
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.utils.ExpiryUtils
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadItemHolder(
    itemView: View,
    onLongClick: (String) -> Unit,
    onItemClick: (item: WithDeleteMark<DownloadsScreenView.DownloadListItem.Movie>) -> Unit
) : ItemViewHolder<WithDeleteMark<DownloadsScreenView.DownloadListItem.Movie>>(itemView, onItemClick) {
    private val preview = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val subtitle = itemView.findViewById<TextView>(ViewIds.subtitle)
    private val info = itemView.findViewById<TextView>(ViewIds.info)
    private val progress = itemView.findViewById<DonutProgressNoText>(ViewIds.downloadProgress)
    private val icon = itemView.findViewById<ImageView>(ViewIds.icon)
    private val deleteMark = itemView.findViewById<ImageView>(ViewIds.deleteMark)
    private val error = itemView.findViewById<ImageView>(ViewIds.error)

    init {
        ViewUtils.setVisible(progress, false)
        ViewUtils.setVisible(icon, false)
        itemView.setOnLongClickListener {
            item?.id?.also(onLongClick)
            true
        }
    }

    override fun onBindItem(item: WithDeleteMark<DownloadsScreenView.DownloadListItem.Movie>) {
        // The movie data sits two wrappers deep, under the delete-mark wrapper and then the list
        // item, whose own expiresAt is read further down.
        val data = item.item.item
        val info = data.info

        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)
        DownloadStyles.setPreviewDimmed(item.markedToDelete, preview)

        // Either condition alone makes the row unavailable: the profile cannot play it, or its
        // renewal failed.
        val isUnavailable = !info.isPlayableFor(AuthManager.getCurrentProfileId()) || data.renewFailed

        preview.setImageSource(data.preview)
        title.text = data.name
        subtitle.text = data.genre

        ViewUtils.setVisible(error, isUnavailable)

        if (info.isForUser(AuthManager.getCurrentProfileId())) {
            // A missing size becomes an empty string and a missing quality is shown as LOW, so the
            // formatted line never receives null.
            this.info.text = ViewResources.formatString(
                this.info,
                StringResourceIds.downloaded_item_size_quality_and_status,
                info.size?.format(this.info.resources) ?: "",
                this.info.resources.getString((data.quality ?: DownloadQuality.LOW).shortTitleRes),
                ExpiryUtils.formatExpiryDate(
                    this.info.resources,
                    item.item.expiresAt,
                    data.renewFailed
                )
            )
        } else {
            this.info.text = ViewResources.getString(this.info, StringResourceIds.unavailable_for_this_user_short)
        }

        // Both branches set a color, so the result never depends on a color left over from an
        // earlier bind.
        this.info.setTextColor(
            ViewResources.getColor(
                this.info,
                if (isUnavailable) {
                    ColorIds.error_color
                } else {
                    ColorIds.primary_text_color
                }
            )
        )
    }
}
