/*
 * Hosts the PIN change flow in a layout that holds both a PIN panel and a password panel. The
 * "start_with_password" extra picks whether the presenter begins with the password step. Back
 * presses go to the presenter first.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.ChangePinView
import com.talnemex.v3.presenter.ChangePinCodePresenter
import com.talnemex.v3.view.ChangePinCodeView

class ChangePinCodeActivity : MvpActivity<ChangePinCodePresenter, ChangePinView>() {
    /**
     * If the key is absent, passwordFirst is false and the flow starts with the PIN.
     */
    override fun createPresenter() =
        ChangePinCodePresenter(passwordFirst = extras.getBoolean("start_with_password", false))

    override fun onBackPressed() {
        // Only a true result from goBack consumes the press. A null presenter or false falls
        // through to the normal back behaviour.
        if (presenter?.goBack() != true) {
            super.onBackPressed()
        }
    }

    override fun createView(): ChangePinView? {
        setContentView(LayoutIds.activity_with_pin_and_password)
        setTitle(StringResourceIds.change_pin_code)
        return ChangePinCodeView(
            findViewById(ViewIds.pinLayout),
            findViewById(ViewIds.passwordLayout),
            findViewById(ViewIds.passwordError),
            findViewById(ViewIds.password),
            findViewById(ViewIds.continueWithPassword),
            this,
            findViewById(ViewIds.loadingLayout),
            findViewById(ViewIds.passwordInputDescription)
        )
    }
}
