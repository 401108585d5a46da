/*
 * Plugs the TV guide page into FilterableFragment by supplying each piece it asks for: the layout
 * and a TvGuidePagePresenter built from the predefined filters. It also supplies a FilterGuideView
 * that navigates through a RouterImpl bound to the activity, plus the view's contract and the
 * presenter's filters as the filter pair.
 */
package com.talnemex.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.fragment.FilterableFragment
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.TvGuidePagePresenter
import com.talnemex.v3.view.FilterGuideView

class TvGuidePageFragment : FilterableFragment<TvGuidePagePresenter, FilterGuideView>() {
    override fun getLayoutRes() = LayoutIds.fragment_tv_guide_page

    override fun createPresenter(predefinedFilters: ContentFilters) = TvGuidePagePresenter(predefinedFilters)

    override fun createView(view: View, activity: FragmentActivity) = FilterGuideView(view, RouterImpl(activity))

    override fun getFilterView(view: FilterGuideView) = view.contract

    override fun getFilters(presenter: TvGuidePagePresenter) = presenter.filterPresenter.filters
}
