/*
 * Binds a match highlight into a row with a preview, a title, the match name and a "from <date>"
 * label. Every highlight carries the same catch-up icon, so the icon is set once when the holder
 * is created. Binding changes only the image and the texts.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import app.ui.view.setDrawables as setCompoundIcons
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.widgets.BaseImageView

class MatchHighlightViewHolder(
    itemView: View,
    onItemClick: (MatchHighlightItem) -> Unit
) : ItemViewHolder<MatchHighlightItem>(itemView, onItemClick) {
    private val previewView: BaseImageView = itemView.findViewById(ViewIds.preview)
    private val nameView: TextView = itemView.findViewById(ViewIds.name)
    private val matchView: TextView = itemView.findViewById(ViewIds.match)
    private val dateView: TextView = itemView.findViewById(ViewIds.date)

    /**
     * This is set once in init and never changed in onBindItem, so every reuse of the holder keeps
     * the catch-up icon.
     */
    init {
        dateView.setCompoundIcons(
            DrawableRes.ic_catchup,
            tint = dateView.textColors
        )
    }

    override fun onBindItem(item: MatchHighlightItem) {
        previewView.setImageSource(item.preview)
        nameView.text = item.title
        matchView.text = item.matchName
        // With no match start time the date text becomes null, but the icon stays.
        dateView.text = item.matchStartAt?.let {
            resources.getString(StringResourceIds.from_date, DateFormatter.formatDayMonth(it))
        }
    }
}
