/*
 * Shows the plan conflict names as one formatted message in a single text view, passing null when
 * there is nothing to show.
 */
package com.talnemex.smartphone.screens.productDetails

import android.view.View
import android.widget.TextView
import app.ui.view.setTextOrHide
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds

/**
 * View holder for a plans list conflicts info message
 */
class ConflictsViewHolder(itemView: View) : ItemViewHolder<ConflictsItem>(itemView) {
    private val conflictsView = itemView.findViewById<TextView>(ViewIds.conflicts)

    override fun onBindItem(item: ConflictsItem) {
        // A null or empty list yields null; a list ["A", "B"] is joined as "A, B" and put into the
        // format string.
        conflictsView.setTextOrHide(
            item.conflicts?.takeIf { it.isNotEmpty() }?.let {
                resources.getString(StringResourceIds.plan_conflict_message, it.joinToString())
            }
        )
    }
}
