/*
 * Builds the presenter and view for an external payment screen. The presenter gets the
 * IndirectPaymentItem passed under the "payment" argument. The view is inflated from a layout
 * whose toolbar is titled and wired to back navigation, then handed to PaymentDetailsView with its
 * web view and plan text fields.
 */
package com.talnemex.smartphone.externalpayment

import androidx.appcompat.widget.Toolbar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.PaymentView
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.IndirectPaymentPresenter
import com.talnemex.v3.view.PaymentDetailsView
import com.talnemex.widgets.ExtendedWebView

class ExternalPaymentFragment : MvpFragmentBase<IndirectPaymentPresenter, PaymentView>() {

    override fun createMvpPresenter(): IndirectPaymentPresenter {
        val item = arguments?.getSerializable("payment") as? IndirectPaymentItem
        // A missing arguments bundle, an absent key or a value of another type all leave item
        // null, so the !! throws NullPointerException here.
        return IndirectPaymentPresenter(item!!)
    }

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): PaymentView {
        val view = inflater.inflate(LayoutIds.activity_external_payment)

        val toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
        toolbar.setTitle(getString(StringResourceIds.payment_external))
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }

        return PaymentDetailsView(
            view.findViewById<ExtendedWebView>(ViewIds.webView),
            view.findViewById<TextView>(ViewIds.planName),
            view.findViewById<TextView>(ViewIds.planPrice),
            view.findViewById<TextView>(ViewIds.subscriptionPeriod)
        )
    }
}
