/*
 * Builds the cash payment screen: the presenter is created from an IndirectPaymentItem passed
 * under "payment", and the view wraps the layout's web view, progress and no-internet views.
 */
package com.talnemex.smartphone.screens.paymentMethodsCache

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragmentBase
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.LoginView
import com.talnemex.v3.items.payments.IndirectPaymentItem
import com.talnemex.v3.presenter.CashPaymentPresenter
import com.talnemex.v3.view.CashPaymentView

class CashPaymentFragment : MvpFragmentBase<CashPaymentPresenter, LoginView>() {
    override fun createMvpPresenter(): CashPaymentPresenter {
        // The fragment must carry a serializable IndirectPaymentItem under the "payment" key; a
        // missing argument or other type makes the !! throw.
        return CashPaymentPresenter((arguments?.getSerializable("payment") as? IndirectPaymentItem)!!)
    }

    override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): LoginView {
        val contentView = inflater.inflate(LayoutIds.activity_cash_payment)

        val toolbar = contentView.findViewById<Toolbar>(ViewIds.toolbar)
        // Sends the toolbar navigation click through the activity's onBackPressed, so it follows
        // the same path as a hardware back press.
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }

        return CashPaymentView(contentView.findViewById(ViewIds.webView),
                contentView.findViewById(ViewIds.progress),
                contentView.findViewById(ViewIds.noInternetView)) {
            // Callback through which CashPaymentView supplies the screen title, shown on the
            // toolbar.
            toolbar.setTitle(it)
        }
    }
}
