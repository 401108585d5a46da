/*
 * On view attach, passes the payment's paymentUrl to the view's showLoginError. At construction,
 * it registers a new ConnectionPresenter as a child through bindChildTo with getLoginNavigation().
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.LoginView
import com.talnemex.v3.items.payments.IndirectPaymentItem

class CashPaymentPresenter(private val payment: IndirectPaymentItem):
    MvpPresenter<LoginView>(){

    init {
        ConnectionPresenter().also {
            bindChildTo(it) { getLoginNavigation() }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()

        view?.showLoginError(payment.paymentUrl)
    }
}
