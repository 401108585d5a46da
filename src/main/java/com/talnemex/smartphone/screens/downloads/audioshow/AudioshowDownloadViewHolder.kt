/*
 * Binds one row of the audioshow downloads list, where each row holds a part together with its
 * delete mark. On each bind it shows the delete mark and dims the preview, then shows the preview
 * image and the formatted part number. It decides whether the current profile can play the part,
 * and uses that to show the error icon and to colour the info line. A long press reports the bound
 * item's id through the supplied callback.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.api.AuthManager
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.screens.downloads.main.DownloadStyles
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.ExpiryUtils
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText
import com.talnemex.kotlin.extensions.view.getColor as getColorAttr
import com.talnemex.kotlin.extensions.view.getString
import app.ui.view.setVisible

class AudioshowDownloadViewHolder(
    itemView: View,
    onItemClick: (WithDeleteMark<AudioShowPart>) -> (Unit),
    onLongClick: (String) -> Unit
) : ItemViewHolder<WithDeleteMark<AudioShowPart>>(itemView, onItemClick) {

    private val previewImage = itemView.findViewById<BaseImageView>(ViewIds.preview)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.subtitle)
    private val infoView = itemView.findViewById<TextView>(ViewIds.info)
    private val progressView = itemView.findViewById<DonutProgressNoText>(ViewIds.downloadProgress)
    private val iconView = itemView.findViewById<ImageView>(ViewIds.icon)
    private val deleteMarkView = itemView.findViewById<ImageView>(ViewIds.deleteMark)
    private val errorView = itemView.findViewById<ImageView>(ViewIds.error)

    init {
        // The progress ring, subtitle and icon are hidden once here, and onBindItem never shows
        // them, so they stay hidden on every row.
        progressView.setVisible(false)
        subtitleView.setVisible(false)
        iconView.setVisible(false)
        // When no item is bound, nothing is reported. Returning true consumes the long press, so
        // it is not also handled as a normal click.
        itemView.setOnLongClickListener {
            item?.id?.let { onLongClick(it) }
            true
        }
    }

    override fun onBindItem(item: WithDeleteMark<AudioShowPart>) {
        val audioshowPart = item.item.item
        val requiredInfo = audioshowPart.info
        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMarkView)
        DownloadStyles.setPreviewDimmed(item.markedToDelete, previewImage)
        // The part counts as unplayable if it is not playable for the current profile or if its
        // renewal failed. For example, a part that is playable but has renewFailed set still shows
        // the error icon and red info text.
        val isNoAccess = !requiredInfo.isPlayableFor(AuthManager.getCurrentProfileId()) || audioshowPart.renewFailed
        previewImage.setImageSource(audioshowPart.preview)
        titleView.text = audioshowPart.formatPartNumber(resources)
        errorView.setVisible(isNoAccess)
        // The detailed size, quality and expiry line is shown only when the part belongs to the
        // current user. Otherwise a short "unavailable" text is shown, which is still coloured by
        // isNoAccess.
        infoView.text = if (requiredInfo.isForUser(AuthManager.getCurrentProfileId())) {
            // A missing quality is shown as LOW, and a missing size becomes an empty string.
            val qualityString = infoView.resources.getString((audioshowPart.quality
                ?: DownloadQuality.LOW).shortTitleRes)
            val sizeString = requiredInfo.size?.format(infoView.resources) ?: ""
            val expiryString = ExpiryUtils.formatExpiryDate(
                infoView.resources,
                item.item.expiresAt, audioshowPart.renewFailed
            )
            infoView.getString(StringResourceIds.downloaded_item_size_quality_and_status, sizeString, qualityString, expiryString)
        } else {
            infoView.getString(StringResourceIds.unavailable_for_this_user_short)
        }

        // Both colours are set on every bind, so a row rebound from a no-access part goes back to
        // the primary colour.
        infoView.setTextColor(infoView.getColorAttr(if (isNoAccess) ColorIds.error_color else ColorIds.primary_text_color))
    }
}
