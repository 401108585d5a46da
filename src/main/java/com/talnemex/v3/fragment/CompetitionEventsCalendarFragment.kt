/*
 * Shows a competition's events calendar as tabbed pages with a toolbar, a loading indicator and an
 * offline label. The presenter is built from the fragment arguments. The view receives
 * childFragmentManager, so any fragments it adds are nested in this fragment and share its
 * lifecycle.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.presenter.CompetitionEventsCalendarPresenter
import com.talnemex.v3.view.CompetitionEventsView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.TabLayoutTv5
import com.talnemex.widgets.ViewPagerTv6

class CompetitionEventsCalendarFragment : BaseScreenFragment<CompetitionEventsCalendarPresenter, CompetitionEventsView>() {
    override fun getLayoutRes(): Int = LayoutIds.fragment_competition_pager

    override fun createMvpPresenter(): CompetitionEventsCalendarPresenter {
        // This is an optional serialized CompetitionCalendarInfo under "item"; the safe cast
        // yields null when the key is absent or holds another type.
        val competitionInfo = arguments?.getSerializable("item") as? CompetitionCalendarInfo
        // The id from the info object wins, and the "id" string is read only when there is no
        // info. If neither exists, or arguments is null, the !! throws NullPointerException while
        // the presenter is being created.
        val competitionId = competitionInfo?.competitionId ?: arguments?.getString("id")!!
        return CompetitionEventsCalendarPresenter(competitionId, competitionInfo)
    }

    override fun createView(view: View, activity: FragmentActivity): CompetitionEventsView =
            CompetitionEventsView(
                    toolbar = view.findViewById<Toolbar>(ViewIds.toolbar),
                    viewPager = view.findViewById<ViewPagerTv6>(ViewIds.pager),
                    tabLayout = view.findViewById<TabLayoutTv5>(ViewIds.tabLayout),
                    loadingIndicator = view.findViewById<AppCompatProgressBar>(ViewIds.loadingIndicator),
                    offlineLabel = view.findViewById<TextView>(ViewIds.offlineLabel),
                    fragmentManager = childFragmentManager)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationEnabled(true)
    }
}
