/*
 * Hosts a paged screen with tabs over an on-air layout and a channels layout, plus a filter
 * container, on top of FilterableFragment. The base class passes restored filters into
 * createPresenter and later reads them back through getFilters, so it can store them again.
 * getFilterView lets the base fill the filter submenu from this page's view.
 */
package com.talnemex.v3.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ChannelsPagePresenter
import com.talnemex.v3.view.FilterView
import com.talnemex.v3.view.OnAirChannelsView

class ChannelsPageFragment : FilterableFragment<ChannelsPagePresenter, OnAirChannelsView>() {
    override fun getLayoutRes(): Int = LayoutIds.fragment_page_channels

    override fun createPresenter(predefinedFilters: ContentFilters): ChannelsPagePresenter {
        return ChannelsPagePresenter(predefinedFilters)
    }

    /**
     * A new RouterImpl is built on each call, tied to the activity that is passed in.
     */
    override fun createView(view: View, activity: FragmentActivity): OnAirChannelsView {
        return OnAirChannelsView(
                pager = view.findViewById(ViewIds.pager),
                tabLayout = view.findViewById(ViewIds.tab_layout),
                onAirLayout = view.findViewById(ViewIds.onAir),
                channelsLayout = view.findViewById(ViewIds.channels),
                filterContainer = view.findViewById(ViewIds.filterContainer),
                router = RouterImpl(activity))
    }

    override fun getFilterView(view: OnAirChannelsView): FilterView = view.getFilter()

    override fun getFilters(presenter: ChannelsPagePresenter): ContentFilters = presenter.filters
}
