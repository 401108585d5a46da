/*
 * Base for filterable list pages. It fixes the layout and builds a ListFilterView with a filter
 * container, a grid, offline and empty-stub labels, and a router, leaving createPresenter to
 * subclasses. It supplies the filter state to FilterableFragment through the presenter's
 * filterPresenter, and the submenu filler through the view's filter state.
 */
package com.talnemex.v3.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FilterableListPresenter
import com.talnemex.v3.view.FilterView
import com.talnemex.v3.view.ListFilterView

abstract class FilterableListFragment : FilterableFragment<FilterableListPresenter, ListFilterView>() {
    override fun getLayoutRes(): Int = LayoutIds.fragment_filterable_list_page

    override fun createView(view: View, activity: FragmentActivity): ListFilterView {
        return ListFilterView(
                filterContainer = view.findViewById(ViewIds.filterContainer),
                list = view.findViewById(ViewIds.grid),
                offlineLabel = view.findViewById(ViewIds.offlineLabel),
                loadingIndicator = view.findViewById(ViewIds.loadingIndicator),
                emptyStubLabel = view.findViewById(ViewIds.emptyStubLabel),
                router = RouterImpl(activity))
    }

    /**
     * A null here leaves the submenu unfilled, because bindFilterMenu skips the call.
     */
    override fun getFilterView(view: ListFilterView): FilterView? = view.getFilterState()

    override fun getFilters(presenter: FilterableListPresenter): ContentFilters? = presenter.filterPresenter.filters
}
