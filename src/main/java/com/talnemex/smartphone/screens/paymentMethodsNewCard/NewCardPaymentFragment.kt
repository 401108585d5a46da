package com.talnemex.smartphone.screens.paymentMethodsNewCard

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.ui.activity.finishSafe
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflater.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.PaymentView2
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.NewCardPaymentPresenter
import com.talnemex.v3.view.NewCardPaymentView
import kotlinx.android.synthetic.main.activity_new_card_payment.view.*

class NewCardPaymentFragment : MvpFragmentBase<NewCardPaymentPresenter, PaymentView2>() {

    override fun createMvpPresenter(): NewCardPaymentPresenter {
        // The "payment" argument must hold an IndirectPaymentItem. If it is missing or of another
        // type, the safe cast gives null and the !! throws while the presenter is created.
        return NewCardPaymentPresenter((arguments?.getSerializable("payment") as? IndirectPaymentItem)!!)
    }

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): PaymentView2 {
        val view = inflater.inflate(R.layout.activity_new_card_payment)

        view.toolbar.title = getString(R.string.new_card_payment)
        // The toolbar's navigation icon goes through onBackPressed, so it behaves exactly like the
        // system back button.
        view.toolbar.setNavigationOnClickListener(NavigationClickListener(activity))

        // The view closes the hosting activity itself through finishSafe when the payment flow
        // ends.
        return NewCardPaymentView(
            webView = view.webView,
            title = view.planName,
            subscription = view.planPrice,
            period = view.subscriptionPeriod,
            errorView = view.errorLayout,
            retryBtn = view.retryButton,
            errorSubtitleView = view.noInternetStub,
            completedSubscriptionView = view.completeLayout,
            subscriptionCompletedSubtitle = view.chargeDetails,
            subscriptionCompletedTitle = view.trialDetails,
            mainView = view.mainLayout,
            loadingMessageView = view.loadingMessage,
            loadingView = view.loadingLayout,
            overlayView = view.overlayLayout,
            finishCallback = { activity.finishSafe() }
        )
    }

    private class NavigationClickListener(private val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(view: View?) {
            activity.onBackPressed()
        }
    }
}
