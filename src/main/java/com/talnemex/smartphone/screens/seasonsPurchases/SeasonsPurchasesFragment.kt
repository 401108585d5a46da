/*
 * Hosts the seasons purchase screen. It builds the view with a router tied to the host activity,
 * and it builds the presenter from the season list passed in the fragment arguments.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.navigation.ListWrapper
import com.talnemex.v3.navigation.RouterImpl

class SeasonsPurchasesFragment : MvpFragmentBase<SeasonsPurchasesPresenter, SeasonsPurchasesView>() {
    override fun createMvpView(
        inflater: ViewInflater,
        activity: FragmentActivity,
    ): SeasonsPurchasesView {
        return SeasonsPurchasesView(inflater, RouterImpl(activity), activity)
    }

    /**
     * Reads a ListWrapper stored under "seasons". If the argument is missing or of another type,
     * the !! throws when the presenter is created.
     */
    override fun createMvpPresenter() = SeasonsPurchasesPresenter(
        (arguments?.getSerializable("seasons") as? ListWrapper<ContentToPurchase.Season>)?.items!!
    )
}
