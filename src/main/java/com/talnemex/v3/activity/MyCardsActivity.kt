/*
 * Lists the user's payment cards. MyCardsView receives a loading indicator, a no-internet stub, a
 * no-cards stub and the list itself, and it is paired with MyCardsPresenter.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.PaymentCardsView
import com.talnemex.v3.presenter.MyCardsPresenter
import com.talnemex.v3.view.MyCardsView

class MyCardsActivity : MvpActivity<MyCardsPresenter, PaymentCardsView>() {

    override fun createPresenter(): MyCardsPresenter {
        return MyCardsPresenter()
    }

    override fun createView(): PaymentCardsView {
        setContentView(LayoutIds.activity_my_cards)
        return MyCardsView(
                findViewById(ViewIds.loadingIndicator),
                findViewById(ViewIds.noInternetStub),
                findViewById(ViewIds.noCardsStub),
                findViewById(ViewIds.list)
        )
    }
}
