/*
 * Holds a two-page pager of item lists, on-air and channels, with a tab per page and one filter
 * for both. The same view ids are looked up in each page's layout to build its ItemsListView. The
 * holder returns the channels list as the first navigation and the on-air list as the second.
 */
package com.talnemex.v3.view

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.FilterScreenHolder
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.StaticViewPager

class OnAirChannelsView(pager: StaticViewPager,
                        tabLayout: TabLayout,
                        onAirLayout: View,
                        channelsLayout: View,
                        filterContainer: View,
                        router: Router) : MvpView<Any>(), FilterScreenHolder {
    private val channelsList: ItemsListView
    private val onAirList: ItemsListView
    private val filter: FilterView

    init {
        // Both page layouts must contain grid, loading, offline and empty-stub views with these
        // ids.
        onAirList = with(onAirLayout) {
            ItemsListView(
                    findViewById(ViewIds.grid),
                    findViewById(ViewIds.loadingIndicator),
                    findViewById(ViewIds.offlineLabel),
                    router,
                    findViewById(ViewIds.emptyStubLabel)
            )
        }

        channelsList = with(channelsLayout) {
            ItemsListView(
                    findViewById(ViewIds.grid),
                    findViewById(ViewIds.loadingIndicator),
                    findViewById(ViewIds.offlineLabel),
                    router,
                    findViewById(ViewIds.emptyStubLabel)
            )
        }

        filter = FilterView(filterContainer)

        // Titles follow page order, with on-air first. They are set before the tabs are linked, so
        // each tab takes its title.
        pager.titles = (listOf(resources.getString(StringResourceIds.on_air),
                resources.getString(StringResourceIds.channels)))
        tabLayout.setupWithViewPager(pager)
    }

    override fun getFirstFilterNavigation() = channelsList

    override fun getSecondFilterNavigation() = onAirList

    override fun getFilter() = filter
}
