/*
 * Binds a season header row, showing the formatted season number and the header's delete-mark
 * state. When markedToDelete is null the row is not clickable; otherwise a tap passes the bound
 * header to onDeleteMarkClick.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.downloads.main.DownloadStyles

class SeasonHeaderViewHolder(itemView: View, onDeleteMarkClick: (SeasonHeader) -> Unit) : ItemViewHolder<SeasonHeader>(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val deleteMark: ImageView = itemView.findViewById(R.id.deleteMark)

    private val clickListener = View.OnClickListener { _ -> item?.let(onDeleteMarkClick) }

    override fun onBindItem(item: SeasonHeader) {
        // The listener and clickability are reset on every bind because a recycled row may have
        // held a header with a different mark state.
        itemView.setOnClickListener(if (item.markedToDelete != null) clickListener else null)
        itemView.isClickable = item.markedToDelete != null

        title.text = resources.getString(R.string.season_number, item.seasonNumber.toString())

        DownloadStyles.setDeleteMarkState(item.markedToDelete, deleteMark)
    }
}
