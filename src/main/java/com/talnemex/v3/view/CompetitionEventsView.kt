/*
 * Shows a competition's calendar as one swipeable tab per day, driven by the presenter's loadable
 * state. The public showCalendar toggles the loading, offline, tab and pager views. For content
 * only, it passes the info to the private overload, which sets the toolbar title. When that info
 * differs from the last one, the overload also builds a new DaysPagerAdapter and moves to the
 * current day. The adapter makes one CompetitionEventsByDayFragment per day, all from the same
 * info.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talnemex.app.TvApplication
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.utils.DateFormatter
import com.talnemex.v3.contract.CompetitionCalendarView
import com.talnemex.v3.fragment.CompetitionEventsByDayFragment
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.LoadableContent
import com.talnemex.widgets.DailyEventsOnTabSelectedListener
import app.ui.view.setVisible
import kotlin.math.abs
import kotlin.math.min

class CompetitionEventsView(private val toolbar: Toolbar,
                            private val viewPager: ViewPager,
                            private val tabLayout: TabLayout,
                            private val offlineLabel: View,
                            private val loadingIndicator: View,
                            private val fragmentManager: FragmentManager) : MvpView<Any>(), CompetitionCalendarView {
    /**
     * Last info given to the pager; it is compared by equality, so a repeated equal state keeps
     * the adapter and the user's selected tab.
     */
    private var calendarInfo: CompetitionCalendarInfo? = null

    init {
        tabLayout.addOnTabSelectedListener(DailyEventsOnTabSelectedListener())
    }

    private fun showCalendar(info: CompetitionCalendarInfo) {
        // The title is refreshed on every call, even when the pager is kept.
        toolbar.title = toolbar.context.getString(StringResourceIds.events_of_competition, info.title)
        if (calendarInfo != info) {
            calendarInfo = info
            viewPager.adapter = DaysPagerAdapter(fragmentManager, info)
            // Linking must follow setting the adapter, so the tabs are built from its page titles.
            tabLayout.setupWithViewPager(viewPager)
            val currentTime = System.currentTimeMillis()
            // Select the active day, or else the day closest to the current time
            (info.days.withIndex().firstOrNull { it.value.isActiveNow }
                    ?: info.days.withIndex().minBy {
                        // A day's distance is the nearer of its two bounds. At 12:00, a day ending
                        // 10:00 scores 2 h and one starting 15:00 scores 3 h, so the first wins;
                        // on a tie the earlier day wins.
                        min(abs(currentTime - it.value.startAt.time),
                                abs(currentTime - it.value.endAt.time))
                    })?.let {
                viewPager.currentItem = it.index
            }
        }
    }

    override fun showCalendar(state: LoadableContent<CompetitionCalendarInfo>) {
        loadingIndicator.setVisible(state is LoadableContent.Empty)
        offlineLabel.setVisible(state is LoadableContent.Loading)

        // Any state other than Content gives null here, which hides the tabs and pager below while
        // keeping the last adapter.
        val calendarInfo = (state as? LoadableContent.Content<CompetitionCalendarInfo>)?.content
        calendarInfo?.let { showCalendar(it) }

        tabLayout.setVisible(calendarInfo != null)
        viewPager.setVisible(calendarInfo != null)
    }

    private class DaysPagerAdapter(fm: FragmentManager, private val info: CompetitionCalendarInfo) : androidx.fragment.app.FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? = info.days.getOrNull(position)?.let { day ->
            when {
                // A day active now is titled with the localized today text; other days show the
                // day and month of their middle.
                day.isActiveNow -> TvApplication.instance.getString(StringResourceIds.today)
                else -> DateFormatter.formatDayMonth(day.middleOfTheDay)
            }
        }

        override fun getCount(): Int = info.days.size

        /**
         * FragmentPagerAdapter keeps created fragments in the manager, so this runs only for a
         * page whose fragment is not there yet.
         */
        override fun getItem(position: Int): Fragment =
                CompetitionEventsByDayFragment.newInstance(info.days[position], info.competitionId, info.channels)
    }
}
