/*
 * Builds the screen for paying with a new card. The presenter is created from an
 * IndirectPaymentItem passed in the fragment arguments. The view is built by inflating a layout
 * and handing its child views to NewCardPaymentView. The toolbar's navigation button goes through
 * the activity's back handling, while the view's closeFlow callback finishes the activity through
 * finishSafe.
 */
package com.talnemex.smartphone.screens.paymentMethodsNewCard

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import app.ui.activity.finishSafe
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PaymentView2
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.NewCardPaymentPresenter
import com.talnemex.v3.view.NewCardPaymentView

class NewCardPaymentFragment : MvpFragmentBase<NewCardPaymentPresenter, PaymentView2>() {

    override fun createMvpPresenter(): NewCardPaymentPresenter {
        // The arguments must carry an IndirectPaymentItem under the "payment" key; a missing
        // bundle, a missing key or another type makes the safe cast yield null, and the !! then
        // throws NullPointerException.
        return NewCardPaymentPresenter((arguments?.getSerializable("payment") as? IndirectPaymentItem)!!)
    }

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): PaymentView2 {
        val view = inflater.inflate(R.layout.activity_new_card_payment)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.new_card_payment)
        toolbar.setNavigationOnClickListener(NavigationClickListener(activity))

        // Each constructor argument is looked up by id in the inflated layout, so every id must
        // exist in activity_new_card_payment; hintView is bound to the overlayLayout id.
        return NewCardPaymentView(
            webView = view.findViewById(R.id.webView),
            planNameView = view.findViewById(R.id.planName),
            planPriceView = view.findViewById(R.id.planPrice),
            subscriptionPeriodView = view.findViewById(R.id.subscriptionPeriod),
            errorLayout = view.findViewById(R.id.errorLayout),
            retryButton = view.findViewById(R.id.retryButton),
            noInternetStub = view.findViewById(R.id.noInternetStub),
            completeLayout = view.findViewById(R.id.completeLayout),
            chargeDetails = view.findViewById(R.id.chargeDetails),
            trialDetails = view.findViewById(R.id.trialDetails),
            mainLayout = view.findViewById(R.id.mainLayout),
            loadingMessage = view.findViewById(R.id.loadingMessage),
            loadingLayout = view.findViewById(R.id.loadingLayout),
            hintView = view.findViewById(R.id.overlayLayout),
            closeFlow = { activity.finishSafe() }
        )
    }

    /**
     * Holds the activity, and a tap calls onBackPressed, so the navigation button behaves like the
     * system Back key instead of finishing directly as closeFlow does.
     */
    private class NavigationClickListener(private val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.onBackPressed()
        }
    }
}
