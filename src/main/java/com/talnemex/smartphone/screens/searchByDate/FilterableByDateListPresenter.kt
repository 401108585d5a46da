/*
 * Drives a paged search list filtered by an optional date range. On creation it binds the child
 * list presenter and loads items for the query, passing the dates as epoch millis. Clearing the
 * dates reloads the list. Each view attach reports the current query and dates to the
 * updateSearchData callback and to the view, and detaching reports all nulls.
 */
package com.talnemex.smartphone.screens.searchByDate

import app.paging.contract.ChunkLoader
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.Log
import com.talnemex.v3.items.params.PaginatedSearchParams
import com.talnemex.v3.presenter.ItemsListPresenter
import java.util.Date

class FilterableByDateListPresenter(
        private val query: String,
        private var startDate: Date?,
        private var endDate: Date?,
        private val interactor: ChunkLoader<PaginatedSearchParams, *>,
        private val updateSearchData: (String?, Date?, Date?) -> Unit,
        private val showFilterDialog: () -> Unit) :
        MvpPresenter<FilterableByDateListView>() {

    private val itemsListPresenter = ItemsListPresenter()

    init {
        bindChildTo(itemsListPresenter) { itemsListView }
        loadItems()
    }

    private fun loadItems() {
        val params = PaginatedSearchParams(
                query,
                startDate?.time,
                endDate?.time)
        itemsListPresenter.observeInteractor(interactor, params)
    }

    /**
     * With reload false, only the filter state is republished and no new load starts, as happens
     * on view attach.
     */
    private fun updateSearch(reload: Boolean) {
        if (reload) loadItems()

        updateSearchData(query, startDate, endDate)
        view?.setSearchData(query, startDate, endDate)
    }

    fun clearDates() {
        Log.debug(this, "setDates start=$startDate end=$endDate")
        startDate = null
        endDate = null
        updateSearch(true)
    }

    fun openFilterDialog() {
        showFilterDialog()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        updateSearch(false)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        updateSearchData(null, null, null)
    }
}
