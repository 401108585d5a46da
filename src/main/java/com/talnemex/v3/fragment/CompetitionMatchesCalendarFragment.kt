/*
 * Shows a competition's matches calendar as tabbed pages, reusing the competition pager layout
 * that the events calendar also uses. It titles itself with the matches_calendar string. Its
 * presenter needs only the competition id, and its view navigates through a RouterImpl on the host
 * activity instead of a child fragment manager.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.CompetitionMatchesCalendarPresenter
import com.talnemex.v3.view.CompetitionMatchesCalendarView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.TabLayoutTv5
import com.talnemex.widgets.ViewPagerTv6

class CompetitionMatchesCalendarFragment : BaseScreenFragment<CompetitionMatchesCalendarPresenter, CompetitionMatchesCalendarView>() {
    override fun getLayoutRes(): Int = LayoutIds.fragment_competition_pager

    override fun createMvpPresenter(): CompetitionMatchesCalendarPresenter {
        // The "id" argument is required: a missing id, or missing arguments, throws
        // NullPointerException here.
        return CompetitionMatchesCalendarPresenter(arguments?.getString("id")!!)
    }

    override fun createView(view: View, activity: FragmentActivity): CompetitionMatchesCalendarView =
            CompetitionMatchesCalendarView(
                    viewPager = view.findViewById<ViewPagerTv6>(ViewIds.pager),
                    tabLayout = view.findViewById<TabLayoutTv5>(ViewIds.tabLayout),
                    loadingIndicator = view.findViewById<AppCompatProgressBar>(ViewIds.loadingIndicator),
                    offlineLabel = view.findViewById<TextView>(ViewIds.offlineLabel),
                    router = RouterImpl(activity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationEnabled(true)
        // getString resolves against the attached context, which is available once onCreate runs.
        setTitle(getString(StringResourceIds.matches_calendar))
    }
}
