/*
 * Hosts the featured products screen: it supplies the list layout, a fresh
 * FeaturedProductsPresenter and a FeaturedProductsView whose Router is built on the hosting
 * activity.
 */
package com.talnemex.smartphone.screens.featuredProducts

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.fragment.BaseScreenFragment
import com.talnemex.v3.navigation.RouterImpl

/**
 * The FEATURED_PRODUCTS page: the featured products as banner or compact cards.
 */
class FeaturedProductsFragment : BaseScreenFragment<FeaturedProductsPresenter, FeaturedProductsView>() {

    override fun getLayoutRes() = LayoutIds.fragment_simple_list

    override fun createMvpPresenter() = FeaturedProductsPresenter()

    /**
     * The view gets the inflated root and a RouterImpl for the activity, which the presenter uses
     * to open product details.
     */
    override fun createView(view: View, activity: FragmentActivity) =
        FeaturedProductsView(view, RouterImpl(activity))
}
