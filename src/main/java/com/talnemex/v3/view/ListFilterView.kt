/*
 * Splits a filter screen into a FilterView for the filter state and an ItemsListView for the list.
 * The ItemsListView also drives the loading, offline and optional empty-stub views, and the
 * getters hand each part to the contract.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.FilterScreen2
import com.talnemex.v3.navigation.Router

class ListFilterView(filterContainer: View,
                     list: RecyclerView,
                     offlineLabel: View,
                     loadingIndicator: View,
                     emptyStubLabel: View?,
                     router: Router) : MvpView<Any>(), FilterScreen2 {

    private val itemsList = ItemsListView(list, loadingIndicator, offlineLabel, router, emptyStubLabel)
    private val filter = FilterView(filterContainer)

    override fun getFilterNavigation() = itemsList

    override fun getFilterState() = filter
}
