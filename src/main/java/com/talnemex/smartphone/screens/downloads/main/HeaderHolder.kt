/*
 * Shows the section title for completed or in-progress downloads. While marking is on, a tap
 * anywhere on the header passes its item to onDeleteMarkClick.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds

class HeaderHolder(
    itemView: View,
    onDeleteMarkClick: (WithDeleteMark<HeaderItem>) -> Unit
) : ItemViewHolder<WithDeleteMark<HeaderItem>>(itemView) {
    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val deleteMark = itemView.findViewById<ImageView>(ViewIds.deleteMark)
    private val clickListener = View.OnClickListener { item?.let(onDeleteMarkClick) }

    override fun onBindItem(item: WithDeleteMark<HeaderItem>) {
        // The listener and clickability are set together on each bind, so with a null mark the
        // header ignores taps and does not act as clickable.
        itemView.setOnClickListener(if (item.markedToDelete != null) clickListener else null)
        itemView.isClickable = item.markedToDelete != null
        title.setText(if (item.item.isCompleted) StringResourceIds.downloaded else StringResourceIds.progress_download)
        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)
    }
}
