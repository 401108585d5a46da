/*
 * Shows a news item as a row with a preview image, a title and an optional publication line. When
 * the item has a publication date, the line is the date part from DateFormatter (which is given
 * the "today" string resource) followed by ", " and the time; with no date, null is handed to
 * TextViews.setTextOrHide.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.TextView
import app.ui.activity.view.extensions.TextViews
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.NewsItem
import com.talnemex.widgets.BaseImageView
import java.util.Date

class DatedTextViewHolder(
    itemView: View,
    onItemClick: ((NewsItem) -> Unit)?,
) : ItemViewHolder<NewsItem>(itemView, onItemClick) {

    private val textView = itemView.findViewById<TextView>(ViewIds.text)
    private val dateView = itemView.findViewById<TextView>(ViewIds.date)
    private val image = itemView.findViewById<BaseImageView>(ViewIds.image)

    /**
     * The date part and the time part are formatted separately by DateFormatter and joined with a
     * comma and a space.
     */
    private fun formatDateTime(date: Date) = DateFormatter.formatDateOrTodayRes(date, context, StringResourceIds.today) + ", " + DateFormatter.formatTime(date, context)

    override fun onBindItem(item: NewsItem) {
        image.setImageSource(item.preview)
        textView.text = item.title
        // A null publishedAt skips formatting through the safe call, so setTextOrHide receives
        // null instead of a date string.
        TextViews.setTextOrHide(dateView, item.publishedAt?.let(::formatDateTime))
    }
}
