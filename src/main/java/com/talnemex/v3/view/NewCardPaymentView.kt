/*
 * Runs the new-card payment screen: onIndirectPayment fills in the plan name, price, trial and
 * charge details and period, then loads the payment URL into the web view. Status changes from
 * onCardPaymentStatus and the callback given to connection both end in renderState, which picks
 * which of the error, complete, main, loading and offline layouts are visible. Text posted by
 * scripts in the page through the "Android" bridge goes to presenter.showText. Retry goes to
 * presenter.clearError and cancellation to closeFlow.
 */
package com.talnemex.v3.view

import android.view.View
import android.webkit.JavascriptInterface
import android.widget.Button
import android.widget.TextView
import app.res.config.StringIds
import app.ui.view.setVisible
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.ErrorView2
import com.talnemex.v3.contract.PaymentView2
import com.talnemex.v3.items.NewCardPaymentStatus
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.Price
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.widgets.ExtendedWebView

class NewCardPaymentView(
        private val webView: ExtendedWebView,
        private val planNameView: TextView,
        private val planPriceView: TextView,
        private val subscriptionPeriodView: TextView,
        private val errorLayout: View,
        private val retryButton: Button,
        private val noInternetStub: View,
        private val completeLayout: View,
        private val chargeDetails: TextView,
        private val trialDetails: TextView,
        private val mainLayout: View,
        private val loadingMessage: TextView,
        private val loadingLayout: View,
        private val hintView: View?,
        private val closeFlow: () -> Unit) : MvpView<ErrorView2>(), PaymentView2 {

    /**
     * renderState is the callback for this StatusView, and its isActive flag gates every layout
     * except the offline stub.
     */
    val connection = StatusView { renderState() }
    /**
     * Latest status from the presenter; it starts as LOADING until the first onCardPaymentStatus
     * call.
     */
    private var status = NewCardPaymentStatus.LOADING

    init {
        // Scripts in the loaded page reach WebBridge as the global "Android"; only methods marked
        // @JavascriptInterface are callable from them.
        webView.addJavascriptInterface(WebBridge(), "Android")
        retryButton.setOnClickListener { presenter?.clearError() }
    }

    /**
     * Views may only be changed on the main thread, so status and payment updates render through
     * this post.
     */
    private fun scheduleRender() = MainThreadUtils.runOnMainThread { renderState() }

    /**
     * While offline, only the stub and the hint can show, whatever the status; online, error and
     * complete can show beside the main layout unless the status is loading.
     */
    private fun renderState() {
        noInternetStub.setVisible(!connection.isActive)
        val active = connection.isActive
        errorLayout.setVisible(active && status.isError)
        completeLayout.setVisible(active && status.isCompleted)
        mainLayout.setVisible(active && !status.isLoading)
        loadingLayout.setVisible(active && status.isInProgress)
        // The hint shows in every case except online with a status that is neither error,
        // completed nor in progress.
        hintView?.setVisible(!connection.isActive
                || status.isError
                || status.isCompleted
                || status.isInProgress)

        // Only CREATING and PROCESSING have a message; any other status sets null, and the next
        // line then hides the view.
        loadingMessage.text = when (status) {
            NewCardPaymentStatus.CREATING -> resources.getString(StringIds.creating_transaction)
            NewCardPaymentStatus.PROCESSING -> resources.getString(StringIds.verifying_transaction)
            else -> null
        }
        loadingMessage.setVisible(loadingMessage.text?.isNotEmpty() == true)

        // In the error state focus moves to retry, whose click calls presenter.clearError.
        if (connection.isActive && status.isError) {
            retryButton.requestFocus()
        }
    }

    override fun onCardPaymentStatus(status: NewCardPaymentStatus) {
        this.status = status
        scheduleRender()
    }

    override fun onCancelled() = closeFlow()

    override fun onIndirectPayment(payment: IndirectPaymentItem) {
        planNameView.text = payment.plan.name
        val price = payment.method.getFormattedPrice(resources, withPeriod = true)
        val isTrial = payment.method.price is Price.Trial
        // Trial: price and condition come from the method's formatted price, and a fixed charge
        // note (without the amount) shows only when amountToPay has formatted text.
        if (isTrial) {
            planPriceView.text = price.primaryText
            trialDetails.text = price.condition
            chargeDetails.text = if (payment.amountToPay?.formatted != null) {
                resources.getString(StringIds.new_card_payment_charge_details_for_trial)
            } else {
                null
            }
        } else {
            // Non-trial: the price is the plan's price formatted for the method type, and the
            // charge line includes the formatted amount, or is cleared when there is none.
            planPriceView.text = payment.plan
                    .price
                    .format(resources, payment.method.type)
                    .primaryText
            trialDetails.text = resources.getString(StringIds.pay_note)
            chargeDetails.text = payment.amountToPay?.formatted?.let {
                resources.getString(StringIds.new_card_payment_charge_details, it)
            }
        }
        // A subscription with no fullText falls back to the generic subscription string; a rent
        // plan passes fullText into access_period even when it is null.
        subscriptionPeriodView.text = when (val plan = payment.plan) {
            is PaymentPlan.SubscriptionPlan -> plan
                    .price.accessDuration.fullText
                    ?.let { d ->
                        resources.getString(StringIds.subscription_period, d)
                                ?: resources.getString(StringIds.subscription)
                    }
                    ?: resources.getString(StringIds.subscription)

            is PaymentPlan.RentPlan -> resources.getString(StringIds.access_period, plan.price.accessDuration.fullText)
        }
        // The page loads only after all text fields are filled, then one render updates
        // visibility.
        webView.setUrl(payment.paymentUrl)
        scheduleRender()
    }

    /**
     * Declared inner so its callback can reach this view's presenter.
     */
    inner class WebBridge {

        @JavascriptInterface
        fun postMessage(message: String?) {
            // A null message is sent as an empty string.
            presenter?.showText(message.orEmpty())
        }
    }
}
