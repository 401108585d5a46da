/*
 * Shows matches split into pager tabs, one per group, each titled by the group's table name.
 * showMatches fills the pager when content arrives. If a group id is pending, it moves to that
 * group's page and then clears the request. A pending id whose group is missing stays pending for
 * the next content. The tabs and the pager are hidden whenever the state is not Content.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.google.android.material.tabs.TabLayout
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.ItemPagerAdapter
import com.talnemex.v3.contract.MatchesPage
import com.talnemex.v3.contract.MatchesView
import com.talnemex.v3.contract.ProductStateView
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.TournamentTableItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ReminderViewHolder
import com.talnemex.v3.viewholders.TournamentTableViewHolder

/**
 * One tab per group: the group's table followed by its matches.
 */
class GroupTablesScreenView(
    private val viewPager: ViewPager,
    private val tabLayout: TabLayout,
    private val offlineLabel: View,
    private val loadingIndicator: View,
    private val router: Router
) : MvpView<ProductStateView>(), MatchesView {

    /**
     * The group to open once the pages arrive; cleared when it has been selected.
     */
    private var requestedGroupId: String? = null

    private val pagerAdapter = ItemPagerAdapter<MatchesPage>(
        layoutRes = LayoutIds.item_competition_matches_by_day,
        getTitle = { it.table.name },
        createViewHolder = { view, position -> GroupViewHolder(view, position) }
    )

    /**
     * The tabs are filled from the pager adapter's page titles.
     */
    init {
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun showMatches(matches: LoadableContent<List<MatchesPage>>) {
        offlineLabel.setVisible(matches is LoadableContent.Loading)
        loadingIndicator.setVisible(matches is LoadableContent.Empty)
        val pages = (matches as? LoadableContent.Content)?.content
        if (pages != null) {
            pagerAdapter.setItems(pages)
            requestedGroupId?.let { id ->
                pages.indexOfFirst { it.table.id == id }.takeIf { it >= 0 }?.let {
                    // Jumps there without animation; the id is cleared only after a match, e.g.
                    // pending "B" with pages [A, B] selects index 1, while pages [A] keep "B"
                    // pending.
                    viewPager.setCurrentItem(it, false)
                    requestedGroupId = null
                }
            }
        }
        // Any state other than Content hides both the tabs and the pager.
        tabLayout.setVisible(pages != null)
        viewPager.setVisible(pages != null)
    }

    override fun showMatchesError(error: String) {
        // The string passed here is stored as the group id to select, not shown as an error.
        requestedGroupId = error
    }

    /**
     * Inner, so that its cards can reach the outer view's presenter and router.
     */
    private inner class GroupViewHolder(itemView: View, position: Int) :
        ItemPagerAdapter.PagerViewHolder<MatchesPage>(itemView, position) {

        private val list: RecyclerView = itemView.findViewById(ViewIds.list)
        /**
         * One list mixes both item types, each with its own layout and holder.
         */
        private val adapter = DiffListAdapter.create {
            register<TournamentTableItem>(LayoutIds.item_tournament_group_table) { view ->
                TournamentTableViewHolder(view)
            }
            // The first callback forwards to setProductState; the second opens content details for
            // the match's identity.
            register<MatchInfoItem>(LayoutIds.item_match_card) { view ->
                ReminderViewHolder(view, { presenter?.setProductState(it) }) { router.showContentDetails(it.identity, it) }
            }
        }

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.adapter = adapter
            list.disableDefaultChangeAnimation()
        }

        override fun bind(item: MatchesPage) {
            // The table always comes first, so a page with no matches still shows its table.
            adapter.setItems(listOf(item.table) + item.matches)
        }
    }
}
