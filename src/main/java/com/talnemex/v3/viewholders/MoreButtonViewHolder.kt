/*
 * Row that shows a "more" button for a tournament table block header. A click hands the header's
 * single-table stage to onMoreClick. The button's visibility follows hasMore.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.TournamentTableBlockHeader

class MoreButtonViewHolder(
    itemView: View,
    onMoreClick: (CompetitionStage.SingleTableStage) -> Unit
) : ItemViewHolder<TournamentTableBlockHeader>(itemView) {

    private val moreButton = itemView.findViewById<Button>(ViewIds.more)

    init {
        // The item is read when the click happens, so one listener serves every item bound later.
        // A null item or a null stage does nothing.
        moreButton.setOnClickListener { item?.stage?.let(onMoreClick) }
    }

    override fun onBindItem(item: TournamentTableBlockHeader) {
        moreButton.setVisible(item.hasMore)
    }
}
