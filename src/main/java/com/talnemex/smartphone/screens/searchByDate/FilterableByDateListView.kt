/*
 * Hosts the item list view and the date filter bar for FilterableByDateListPresenter. Clear and
 * filter-bar clicks reach the presenter only while one is attached, and setSearchData renders the
 * filter bar.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.mvp.MvpView
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.view.ItemsListView
import java.util.Date

class FilterableByDateListView(
        filterContainer: View,
        list: RecyclerView,
        offlineLabel: View,
        loadingIndicator: View,
        emptyView: View?,
        router: Router) : MvpView<FilterableByDateListPresenter>() {

    /**
     * Public so the presenter can bind its child list presenter to it.
     */
    val itemsListView = ItemsListView(list, loadingIndicator, offlineLabel, router, emptyView)
    private val filterView = SearchDateFilterView(filterContainer,
            { presenter?.clearDates() },
            { presenter?.openFilterDialog() })

    fun setSearchData(query: String, startDate: Date?, endDate: Date?) {
        filterView.bind(query, startDate, endDate)
    }
}
