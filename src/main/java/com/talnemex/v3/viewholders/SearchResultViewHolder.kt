/*
 * Renders a search suggestion with a title whose match of the query is colored, an optional
 * subtitle and an icon chosen by the suggestion's info type. A top-match suggestion shows its
 * summary and its own logo with small padding. Other rows get item padding and, for Empty and
 * Placeholder info, a fixed history or server-suggestion icon.
 */
package com.talnemex.v3.viewholders

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.ui.activity.view.extensions.TextViews
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.items.SearchSuggestionItem.SuggestionInfo
import com.talnemex.widgets.BaseImageView
import androidx.core.content.ContextCompat

class SearchResultViewHolder(
    itemView: View,
    onItemClick: (SearchSuggestionItem) -> Unit
) : ItemViewHolder<SearchSuggestionItem>(itemView, onItemClick) {
    private val iconView = itemView.findViewById<BaseImageView>(ViewIds.icon)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val subtitleView = itemView.findViewById<TextView>(ViewIds.subtitle)

    // Colors the first case-insensitive occurrence of the query inside the text
    private fun highlightMatch(text: String, query: String): CharSequence {
        // A blank text or blank query returns the text unstyled; an empty query would otherwise
        // match at index 0.
        if (text.isBlank() || query.isBlank()) return text
        val lowerText = text.toLowerCase()
        val lowerQuery = query.toLowerCase()
        val highlightIndex = lowerText.indexOf(lowerQuery)
        if (highlightIndex < 0) return text
        val highlightColor = ContextCompat.getColor(itemView.context, ColorIds.primary_text_color)
        return SpannableStringBuilder(text).apply {
            // The start comes from the lowercased text and the length from the query. For example,
            // title "News Today" with query "today" gives index 5 and a span from 5 to 10,
            // covering "Today".
            setSpan(
                ForegroundColorSpan(highlightColor),
                highlightIndex,
                highlightIndex + query.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onBindItem(data: SearchSuggestionItem) {
        titleView.text = highlightMatch(data.title, data.highlighted)
        val info = data.info
        // Only TopMatch info carries a summary; for any other info extra is null and the subtitle
        // is hidden.
        val extra = info as? SuggestionInfo.TopMatch
        TextViews.setTextOrGone(subtitleView, extra?.summary)

        // The padding is set on every bind, so a reused row switches cleanly between the top-match
        // and plain layouts.
        val padding = resources.getDimensionPixelOffset(if (extra != null) Dimen.small_textview_padding else Dimen.item_padding)
        iconView.setPadding(padding, padding, padding, padding)
        if (extra != null) {
            iconView.setImageSource(extra.logo)
        } else {
            // Info types other than TopMatch, Empty and Placeholder leave the icon image untouched
            // in this bind.
            when (info) {
                SuggestionInfo.Empty -> iconView.setImageSource(DrawableRes.ic_search_recent_history)
                SuggestionInfo.Placeholder -> iconView.setImageSource(DrawableRes.ic_search_server_suggestions)
                else -> Unit
            }
        }
    }
}
