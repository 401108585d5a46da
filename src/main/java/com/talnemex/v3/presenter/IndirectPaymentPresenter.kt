/*
 * Presents a single indirect payment: each time a view attaches, it is shown the payment item
 * given at construction.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.contract.PaymentView
import com.talnemex.v3.items.payments.IndirectPaymentItem

class IndirectPaymentPresenter(private val payment: IndirectPaymentItem) :
    MvpPresenter<PaymentView>() {

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showPayment(payment)
    }
}
