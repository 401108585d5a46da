/*
 * Supplies the account screen to the MVP base. An AccountPresenter is paired with an AccountView
 * built from the account layout's views and a RouterImpl bound to this activity.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.NavigationScreen
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.AccountPresenter
import com.talnemex.v3.view.AccountView

class AccountActivity : MvpActivity<AccountPresenter, NavigationScreen>() {
    override fun createPresenter(): AccountPresenter = AccountPresenter()

    override fun createView(): NavigationScreen? {
        // The layout must be set before the findViewById lookups, or they return null.
        setContentView(LayoutIds.activity_account)
        return AccountView(
            this,
            findViewById(ViewIds.progress),
            findViewById(ViewIds.subscriptions),
            findViewById(ViewIds.cards),
            findViewById(ViewIds.manageAccount),
            findViewById(ViewIds.changePassword),
            findViewById(ViewIds.security),
            findViewById(ViewIds.promoCode),
            findViewById(ViewIds.purchases),
            RouterImpl(this),
            findViewById(ViewIds.signOut)
        )
    }
}
