/*
 * Builds a single-table stage screen: competition and stage ids from the arguments feed the
 * presenter, and the view wraps a scrolling grid, a loading indicator and an offline label from
 * the blocks layout. Unlike the group-table screen, it has no pager, tabs or router. onCreate sets
 * a fixed title and enables back navigation.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.presenter.SingleTableStageScreenPresenter
import com.talnemex.v3.view.SingleTableStageScreenView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.SelectiveScrollRecyclerView

class SingleTableStageFragment : BaseScreenFragment<SingleTableStageScreenPresenter, SingleTableStageScreenView>() {
    @LayoutRes
    override fun getLayoutRes() = LayoutIds.fragment_blocks

    override fun createMvpPresenter(): SingleTableStageScreenPresenter {
        // Both ids are required, so a missing arguments bundle or key throws NullPointerException
        // before any presenter exists.
        val competitionId = arguments?.getString("competition_id")!!
        val stageId = arguments?.getString("stage_id")!!
        return SingleTableStageScreenPresenter(competitionId, stageId)
    }

    override fun createView(view: View, activity: FragmentActivity): SingleTableStageScreenView {
        val grid: SelectiveScrollRecyclerView = view.findViewById(ViewIds.grid)
        val loading: AppCompatProgressBar = view.findViewById(ViewIds.loadingIndicator)
        val offlineError: TextView = view.findViewById(ViewIds.offlineLabel)
        return SingleTableStageScreenView(grid, loading, offlineError)
    }

    /**
     * Called after super.onCreate, so the fixed tournament-table title replaces any name loaded from the
     * "item" argument.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(StringResourceIds.tournament_table))
        // The order relative to setTitle does not matter, since both calls only store values that
        // the toolbar host getters read later.
        setNavigationEnabled(true)
    }
}
