/*
 * Shows the user's recommendations as a paged list. The presenter starts observing
 * GetUserRecommendations with default PaginationParams as soon as it is made. The base class
 * inflates the layout from getLayoutRes and passes it to createView. onCreate turns on back
 * navigation and sets the title.
 */
package com.talnemex.smartphone.recommendations

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.features.recommendations.GetUserRecommendations
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.fragment.BaseScreenFragment
import com.talnemex.v3.items.params.PaginationParams
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ItemsListPresenter
import com.talnemex.v3.view.ItemsListView

class RecommendationsFragment : BaseScreenFragment<ItemsListPresenter, ItemsListView>() {

    override fun getLayoutRes() = LayoutIds.fragment_simple_list

    /**
     * observeInteractor is called inside apply, so the presenter is already tied to the
     * recommendations source when the base class gets it.
     */
    override fun createMvpPresenter() = ItemsListPresenter().apply {
        observeInteractor(
            GetUserRecommendations(),
            PaginationParams()
        )
    }

    override fun createView(view: View, activity: FragmentActivity): ItemsListView {
        // The ids looked up here must exist in fragment_simple_list, the layout declared by
        // getLayoutRes.
        return ItemsListView(
            itemsList = view.findViewById(ViewIds.grid),
            loadingIndicator = view.findViewById(ViewIds.loadingIndicator),
            offlineLabel = view.findViewById(ViewIds.offlineLabel),
            router =  RouterImpl(activity)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationEnabled(true)
        // The "title" argument wins; with no arguments or no such key, the title falls back to the
        // recommended string resource.
        setTitle(arguments?.getString("title") ?: getString(StringResourceIds.recommended))
    }
}
