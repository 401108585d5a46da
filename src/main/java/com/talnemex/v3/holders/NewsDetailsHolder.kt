/*
 * Fills a news article's views from a NewsDetailsItem: the title as is, the publication date
 * through formatDate, and the HTML body turned into text with links.
 */
package com.talnemex.v3.holders

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import app.text.fromHtmlWithLinks
import app.ui.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.items.NewsDetailsItem
import java.util.Date

/**
 * The text of a news article (item_details_news): title, publication date and the body with
 * clickable links.
 */
class NewsDetailsHolder(view: View) {
    private val titleView = view.findViewById<TextView>(R.id.title)
    private val dateView = view.findViewById<TextView>(R.id.date)
    private val bodyView = view.findViewById<TextView>(R.id.description)

    init {
        // Without this movement method the body's link spans would show but not respond to taps.
        bodyView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun bind(item: NewsDetailsItem) {
        titleView.text = item.info.title
        // With no publishedAt, null is passed instead of a formatted date.
        dateView.setTextOrHide(item.info.publishedAt?.let { formatDate(it, dateView.context) })
        bodyView.text = item.bodyHtml.fromHtmlWithLinks()
    }

    /**
     * Lives in the companion, so callers need no holder instance to format a date.
     */
    companion object {
        /**
         * Day, month and time, e.g. "12 May 18:00".
         */
        fun formatDate(date: Date, context: Context) =
            "${DateFormatter.formatDayMonth(date)} ${DateFormatter.formatTime(date, context)}"
    }
}
