/*
 * Fills a payment screen from an indirect payment item. It shows the plan name, the price text for
 * the payment method and a period line chosen by the plan's kind, and it loads the payment page
 * into the web view.
 */
package com.talnemex.v3.view

import android.widget.TextView
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.PaymentView
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.Price
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.widgets.ExtendedWebView
import app.res.config.StringIds

class PaymentDetailsView(private val webView: ExtendedWebView,
                         private val planNameView: TextView,
                         private val planPriceView: TextView,
                         private val subscriptionPeriodView: TextView) : MvpView<Any>(), PaymentView {
    override fun showPayment(payment: IndirectPaymentItem) {
        planNameView.text = payment.plan.name
        // The price is formatted for the payment method's type, and only its primary text is
        // shown.
        planPriceView.text = payment.plan.price.format(resources, payment.method.type).primaryText
        // A subscription shows its access duration when that has a full text, and the plain
        // subscription text otherwise. A rental always uses the access-period string.
        val period = when (val plan = payment.plan) {
            is PaymentPlan.SubscriptionPlan -> {
                val accessPeriod = payment.plan.price.accessDuration.fullText
                if (accessPeriod != null) {
                    resources.getString(StringIds.subscription_period, accessPeriod)
                            ?: resources.getString(StringIds.subscription)
                } else {
                    resources.getString(StringIds.subscription)
                }
            }
            is PaymentPlan.RentPlan -> resources.getString(StringIds.access_period, plan.price.accessDuration.fullText)
        }
        subscriptionPeriodView.text = period
        // The payment page itself is shown in the web view from the item's URL.
        webView.setUrl(payment.paymentUrl)
    }
}
