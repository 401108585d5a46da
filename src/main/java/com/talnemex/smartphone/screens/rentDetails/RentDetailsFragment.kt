/*
 * Builds the rent-details screen from fragment arguments: the content item, an optional rent plan
 * and a rent type. Both the presenter and the view receive the type.
 */
package com.talnemex.smartphone.screens.rentDetails

import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.navigation.RouterImpl

class RentDetailsFragment : MvpFragmentBase<RentDetailsPresenter, RentDetailsView>() {
    private val plan by lazy { arguments?.getSerializable("plan") as? PaymentPlan.RentPlan }
    // Falls back to the plan's own type when no type argument was passed
    private val type by lazy { arguments?.getString("type")?.let { PaymentPlan.RentPlan.Type.valueOf(it) } ?: plan?.type!! }

    /**
     * The item argument is required, and a missing or non-ContentToPurchase value throws here.
     * Passing type also forces its lazy fallback, which throws when neither a type nor a plan was
     * supplied.
     */
    override fun createMvpPresenter(): RentDetailsPresenter =
        RentDetailsPresenter((arguments?.getSerializable("item") as? ContentToPurchase)!!, type, plan)

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): RentDetailsView =
        RentDetailsView(inflater, RouterImpl(activity), activity, ScreenDialogsHolder(activity, this), fragmentManager!!, type)
}
