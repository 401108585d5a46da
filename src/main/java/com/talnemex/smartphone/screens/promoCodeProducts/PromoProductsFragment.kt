/*
 * Builds the promo-products screen: the presenter is created from the PromoCodeItem stored under
 * the "promo_description" argument, and the view gets the inflater, a router bound to the host
 * activity, and that activity.
 */
package com.talnemex.smartphone.screens.promoCodeProducts

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoProductsPagePresenter

class PromoProductsFragment : MvpFragmentBase<PromoProductsPagePresenter, PromoProductsPageView>() {

    /**
     * The !! throws when the arguments are missing or the value under that key is not a
     * PromoCodeItem, so every caller must put one there.
     */
    override fun createMvpPresenter(): PromoProductsPagePresenter =
        PromoProductsPagePresenter((arguments?.getSerializable("promo_description") as? PromoCodeItem)!!)

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity) =
        PromoProductsPageView(inflater, RouterImpl(activity), activity)
}
