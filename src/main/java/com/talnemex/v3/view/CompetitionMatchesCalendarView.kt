/*
 * Shows matches split by day in a ViewPager with one tab per day, and each page holds its own
 * RecyclerView of match cards. The presenter pushes LoadableContent states into showEpg, and
 * loaded days go on to showDays. showDays picks the starting page only on the first load and
 * otherwise just re-syncs the tab indicator. Match clicks go straight to the router, while
 * reminder clicks go to the presenter.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import g.d.s.contracts.EpgView
import g.d.s.contracts.ItemCallback
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.google.android.material.tabs.TabLayout
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.utils.ItemPagerAdapter
import com.talnemex.v3.items.Day
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.ReminderViewHolder
import com.talnemex.widgets.DailyEventsOnTabSelectedListener

class CompetitionMatchesCalendarView(
    private val viewPager: ViewPager,
    private val tabLayout: TabLayout,
    private val offlineLabel: View,
    private val loadingIndicator: View,
    private val router: Router
) : MvpView<ItemCallback>(), EpgView {

    /**
     * Days last given to the pager, or null until the first loaded list. The null is what lets
     * showDays pick an initial page exactly once, and non-content states leave this value
     * unchanged.
     */
    private var lastDays: List<Pair<Day, List<MatchInfoItem>>>? = null

    /**
     * Page titles come from each Day. Reminder clicks from a page are dropped while no presenter
     * is attached.
     */
    private val pagerAdapter = ItemPagerAdapter<Pair<Day, List<MatchInfoItem>>>(
        layoutRes = LayoutIds.item_competition_matches_by_day,
        getTitle = { formatDayTitle(it.first) },
        createViewHolder = { view, position ->
            MatchesDayViewHolder(
                view,
                position,
                onMatchClick = { item -> router.showContentDetails(item.identity, item) },
                onReminderClick = { item -> presenter?.onItemChosen(item) })
        }
    )

    init {
        viewPager.adapter = pagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(DailyEventsOnTabSelectedListener())
    }

    override fun showEpg(state: LoadableContent<List<Pair<Day, List<MatchInfoItem>>>>) {
        offlineLabel.setVisible(state is LoadableContent.Loading)
        loadingIndicator.setVisible(state is LoadableContent.Empty)
        val days = (state as? LoadableContent.Content)?.content
        if (days != null) {
            showDays(days)
        }
        // Tabs and pager are visible only while content is loaded. Other states hide them but keep
        // the last pages in the adapter.
        tabLayout.setVisible(days != null)
        viewPager.setVisible(days != null)
    }

    /**
     * The day flagged as active now gets the today string, and any other day is labelled by
     * formatting its middleOfTheDay.
     */
    private fun formatDayTitle(day: Day) =
        if (day.isActiveNow) {
            resources.getString(StringResourceIds.today)
        } else {
            DateFormatter.formatDayMonthWeekDay(day.middleOfTheDay)
        }

    private fun showDays(days: List<Pair<Day, List<MatchInfoItem>>>) {
        // Lists are compared with equals, so re-sending an equal list changes nothing, not even
        // the current page.
        if (lastDays != days) {
            pagerAdapter.setItems(days)
            if (lastDays == null) {
                // For example, with no active day and now at 10:00, a day ending at 08:00 (2 h
                // away) beats one starting at 13:00 (3 h away). An empty list yields null, and
                // then no page is selected.
                val now = System.currentTimeMillis()
                // Open today's page, or else the day whose bounds lie closest to now
                val currentDayWithPosition =
                    days.withIndex().firstOrNull { it.value.first.isActiveNow }
                        ?: days.withIndex().minByOrNull { (_, dayWithEvents) ->
                            Math.min(
                                Math.abs(now - dayWithEvents.first.startAt.time),
                                Math.abs(now - dayWithEvents.first.endAt.time)
                            )
                        }
                // The adapter is reattached and the tabs set up again after setItems. This happens
                // before the starting page is selected without animation.
                viewPager.adapter = pagerAdapter
                tabLayout.setupWithViewPager(viewPager)
                if (currentDayWithPosition != null)
                    viewPager.setCurrentItem(currentDayWithPosition.index, false)
            } else tabLayout.post {
                tabLayout.setScrollPosition(viewPager.currentItem, 0f, false)
            }
            lastDays = days
        }
    }

    private class MatchesDayViewHolder(
        itemView: View,
        position: Int,
        onMatchClick: (MatchInfoItem) -> Unit,
        onReminderClick: (EventItem) -> Unit
    ) : ItemPagerAdapter.PagerViewHolder<Pair<Day, List<MatchInfoItem>>>(itemView, position) {

        private val list: RecyclerView = itemView.findViewById(ViewIds.list)
        private val adapter = DiffListAdapter.create {
            register<MatchInfoItem>(LayoutIds.item_match_card) { view ->
                ReminderViewHolder(view, onReminderClick, onMatchClick)
            }
        }

        init {
            list.layoutManager = LinearLayoutManager(itemView.context)
            list.adapter = adapter
            list.disableDefaultChangeAnimation()
        }

        override fun bind(item: Pair<Day, List<MatchInfoItem>>) {
            adapter.setItems(item.second)
        }
    }
}
