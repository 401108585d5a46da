/*
 * Builds a paged tournament-table screen: the presenter is created from competition, stage and
 * optional group ids in the fragment arguments, and the view wraps a tab layout with a pager, an
 * offline label, a loading indicator and a router bound to the host activity. The title and back
 * flag set in onCreate reach the toolbar through the BaseScreenFragment getters.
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
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.GroupTablesScreenPresenter
import com.talnemex.v3.view.GroupTablesScreenView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.TabLayoutTv5
import com.talnemex.widgets.ViewPagerTv6

class GroupTablesFragment : BaseScreenFragment<GroupTablesScreenPresenter, GroupTablesScreenView>() {

    @LayoutRes
    override fun getLayoutRes() = LayoutIds.fragment_competition_pager

    override fun createMvpPresenter(): GroupTablesScreenPresenter {
        // Competition and stage ids are required, so a missing arguments bundle or key throws
        // NullPointerException here, while a missing group id just passes null to the presenter.
        val competitionId = arguments?.getString("competition_id")!!
        val stageId = arguments?.getString("stage_id")!!
        val groupId = arguments?.getString("group_id")

        return GroupTablesScreenPresenter(competitionId, stageId, groupId)
    }

    override fun createView(view: View, activity: FragmentActivity): GroupTablesScreenView {
        val pager: ViewPagerTv6 = view.findViewById(ViewIds.pager)
        val tabLayout: TabLayoutTv5 = view.findViewById(ViewIds.tabLayout)
        val offlineError: TextView = view.findViewById(ViewIds.offlineLabel)
        val loading: AppCompatProgressBar = view.findViewById(ViewIds.loadingIndicator)
        // A new router is built on each createView call and holds the activity passed in.
        val router = RouterImpl(activity)
        return GroupTablesScreenView(pager, tabLayout, offlineError, loading, router)
    }

    /**
     * This runs after super.onCreate has loaded a title from "item", so the fixed tournament-table title
     * always replaces it. Back navigation is always on for this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationEnabled(true)
        setTitle(getString(StringResourceIds.tournament_table))
    }
}
