/*
 * Binds a whole tournament table, with a title and a list of competitor rows built inside
 * rowsContainer. The row views persist across binds: rows holds one TournamentRowHolder per
 * inflated row, in container order. Each bind first trims surplus rows, then fills rows in order.
 * addRow creates new rows only when the table is longer than what exists. rowLayoutRes lets
 * callers swap the row layout, and onItemClick is optional.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.ui.view.inflateChild as inflate
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.widgets.BaseImageView

class TournamentTableViewHolder(
    itemView: View,
    onItemClick: ((TournamentTableItem) -> Unit)? = null,
    @LayoutRes private val rowLayoutRes: Int = LayoutIds.item_tournament_group_table_row
) : ItemViewHolder<TournamentTableItem>(itemView, onItemClick) {

    /**
     * Looks up a row's child views once, so rebinding does no further findViewById work.
     */
    private class TournamentRowHolder(view: View) {
        val flagView = view.findViewById<BaseImageView>(ViewIds.flag)
        val titleView = view.findViewById<TextView>(ViewIds.title)
        val playedView = view.findViewById<TextView>(ViewIds.played)
        val wonView = view.findViewById<TextView>(ViewIds.won)
        val drawnView = view.findViewById<TextView>(ViewIds.drawn)
        val lostView = view.findViewById<TextView>(ViewIds.lost)
        val pointsView = view.findViewById<TextView>(ViewIds.points)
    }

    private val rowsContainer = itemView.findViewById<LinearLayout>(ViewIds.rowsContainer)
    private val tableTitleView = itemView.findViewById<TextView>(ViewIds.tableTitle)
    /**
     * Index i here must match child i of rowsContainer. Both the removal step and the reuse step
     * depend on that pairing.
     */
    private val rows = mutableListOf<TournamentRowHolder>()

    private fun addRow(): TournamentRowHolder {
        // The inflated row is wrapped and appended to the end of rows, so a new holder always
        // takes the next index.
        return rowsContainer.inflate(rowLayoutRes).let(::TournamentRowHolder).also(rows::add)
    }

    override fun onBindItem(item: TournamentTableItem) {
        tableTitleView.text = item.name
        // Remove the rows left over from a longer table
        (item.rows.size until rows.size).let {
            if (it.isEmpty()) return@let

            // Removal runs from the highest index down, 5 then 4, so each removal leaves the lower
            // indices valid. Going upward would shift views and skip one.
            it.reversed().forEach {
                rowsContainer.removeViewAt(it)
                rows.removeAt(it)
            }
        }

        item.rows.forEachIndexed { index, competitionRowItem ->
            val rowHolder = rows.getOrNull(index) ?: addRow()
            rowHolder.flagView.setImageSource(competitionRowItem.competitorFlag)
            rowHolder.titleView.text = competitionRowItem.competitorName
            rowHolder.playedView.text = competitionRowItem.played.toString()
            rowHolder.wonView.text = competitionRowItem.won.toString()
            rowHolder.drawnView.text = competitionRowItem.drawn.toString()
            rowHolder.lostView.text = competitionRowItem.lost.toString()
            rowHolder.pointsView.text = competitionRowItem.points.toString()
        }
    }
}
