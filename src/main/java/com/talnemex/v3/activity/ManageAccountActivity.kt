/*
 * Account management screen. ManageAccountView is built over a progress indicator, a content area
 * and the email, country, city, postcode and address fields. Both back entry points ask the
 * presenter first.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.ManageAccountView2
import com.talnemex.v3.presenter.ManageAccountPresenter
import com.talnemex.v3.view.ManageAccountView

class ManageAccountActivity : MvpActivity<ManageAccountPresenter, ManageAccountView2>() {

    /**
     * In both back hooks, the base behaviour runs only when handleBack does not return true, so
     * the presenter can consume the press; a null presenter never blocks it.
     */
    override fun onBackPressedAction() {
        if (presenter?.handleBack() != true) super.onBackPressedAction()
    }

    override fun createPresenter() = ManageAccountPresenter()

    override fun onBackPressed() {
        if (presenter?.handleBack() != true) super.onBackPressed()
    }

    override fun createView(): ManageAccountView {
        setContentView(LayoutIds.activity_manage_account)
        return ManageAccountView(
                findViewById(ViewIds.progress),
                findViewById(ViewIds.content),
                findViewById(ViewIds.email),
                findViewById(ViewIds.country),
                findViewById(ViewIds.city),
                findViewById(ViewIds.postcode),
                findViewById(ViewIds.address),
                this)
    }

}
