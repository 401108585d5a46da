/*
 * Shows a single-table competition stage in a RecyclerView, with loading and offline indicators.
 * showContent sets both indicators from the status. When the state has content, it replaces the
 * list with a header object followed by the table's rows. The adapter gives each of those two item
 * types its own layout and holder creator.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.utils.TournamentTableHeaderCreator
import com.talnemex.utils.TournamentTableRowCreator
import com.talnemex.v3.contract.ContentView
import com.talnemex.v3.items.CompetitionStage
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.TournamentTableHeader
import com.talnemex.v3.items.TournamentTableRowItem

/**
 * The stage's table: a header row followed by one row per team.
 */
class SingleTableStageScreenView(
    private val list: RecyclerView,
    private val loadingIndicator: View,
    private val offlineLabel: View
) : MvpView<Any>(), ContentView<CompetitionStage.SingleTableStage> {

    /**
     * Items are told apart by class, so the single TournamentTableHeader object and each row item
     * get separate layouts.
     */
    private val adapter = DiffListAdapter.create {
        addHolder(TournamentTableHeader::class.java, LayoutIds.item_tournament_table_header, createHolder = TournamentTableHeaderCreator)
        addHolder(TournamentTableRowItem::class.java, LayoutIds.item_tournament_table_row, createHolder = TournamentTableRowCreator)
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
    }

    override fun showContent(content: ScreenState<out CompetitionStage.SingleTableStage>) {
        loadingIndicator.setVisible(content.status == ScreenStatus.LOADING)
        // ERROR shows the same label as OFFLINE.
        offlineLabel.setVisible(content.status == ScreenStatus.OFFLINE || content.status == ScreenStatus.ERROR)
        // A state without content keeps the previous items. A table of 3 rows gives 4 list items.
        content.content?.let { adapter.setItems(listOf(TournamentTableHeader) + it.table.rows) }
    }
}
