/*
 * Builds the promo-code screen. The presenter gets the "code" argument, or an empty string when
 * the fragment has no arguments or no such key. The view is built from the inflated activity_promo
 * layout, with its input, submit button, progress indicator and a router over the hosting
 * activity.
 */
package com.talnemex.smartphone.promocode

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PromoCodePagePresenter
import com.talnemex.v3.view.PromoCodePageView

class PromoCodeFragment : MvpFragmentBase<PromoCodePagePresenter, PromoCodePageView>() {

    override fun createMvpPresenter() =
        PromoCodePagePresenter(arguments?.getString("code") ?: "")

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity) =
        inflater.inflate(LayoutIds.activity_promo).let {
            PromoCodePageView(
                input = it.findViewById(ViewIds.promoCode),
                submitButton = it.findViewById(ViewIds.activatePromo),
                loadingIndicator = it.findViewById(ViewIds.progress),
                router = RouterImpl(activity)
            ).apply {
                // The toolbar lookup runs inside apply on the same inflated root, so the view
                // object is returned with the navigation tap already set to go back through the
                // activity.
                it.findViewById<Toolbar>(ViewIds.toolbar)
                    .setNavigationOnClickListener(BackClickListener(activity))
            }
        }

    private class BackClickListener constructor(private val activity: FragmentActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

}
