/*
 * Binds a row for a downloaded audio show that groups several downloaded parts. Setup runs once:
 * it hides the progress ring and subtitle and shows a right-arrow icon, none of which binding
 * changes. A long press reports the bound item's id, and a normal click goes through the base
 * holder. Each bind applies delete-mark and preview-dimming styles, then fills the title, the
 * cover and a line with the downloaded parts count.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.kotlin.extensions.view.getString as getFormattedString
import androidx.core.view.isVisible as visible
import com.talnemex.smartphone.R
import com.talnemex.widgets.BaseImageView
import com.talnemex.widgets.DonutProgressNoText

class DownloadGroupViewHolder(itemView: View,
                              onLongClick: (id: String) -> Unit,
                              onItemClick: (item: WithDeleteMark<DownloadsScreenView.DownloadListItem.Audioshow>) -> Unit) :
        ItemViewHolder<WithDeleteMark<DownloadsScreenView.DownloadListItem.Audioshow>>(itemView, onItemClick) {
    private val preview: BaseImageView = itemView.findViewById(R.id.preview)
    private val title: TextView = itemView.findViewById(R.id.title)
    private val subtitle: TextView = itemView.findViewById(R.id.subtitle)
    private val info: TextView = itemView.findViewById(R.id.info)
    private val progress: DonutProgressNoText = itemView.findViewById(R.id.downloadProgress)
    private val icon: ImageView = itemView.findViewById(R.id.icon)
    private val deleteMark: ImageView = itemView.findViewById(R.id.deleteMark)

    init {
        progress.visible = false
        subtitle.visible = false
        icon.setImageResource(R.drawable.right_bracket_arrow)

        // Returning true consumes the long press so the item click is not also triggered; nothing
        // is reported while no item or id is bound.
        itemView.setOnLongClickListener {
            item?.id?.let(onLongClick)
            true
        }
    }

    override fun onBindItem(item: WithDeleteMark<DownloadsScreenView.DownloadListItem.Audioshow>) {
        val audioshow = item.item

        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)
        DownloadStyles.setPreviewDimmed(item.markedToDelete, preview)

        title.text = audioshow.name
        preview.setImageSource(audioshow.cover)

        // The parts count is the only format argument of this string resource.
        info.text = info.getFormattedString(R.string.downloaded_number_of_parts,
                audioshow.downloadedPartsCount)
    }
}
