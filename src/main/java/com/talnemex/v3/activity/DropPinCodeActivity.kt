/*
 * Screen for dropping the PIN code. Its layout holds both PIN and password sections, and
 * DropPinCodeView receives those layouts along with the password field, its error and description
 * labels, a loading layout and a continue-with-password control. The title is set to the
 * drop-pin-code string.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.AuthScreen
import com.talnemex.v3.presenter.DropPinCodePresenter
import com.talnemex.v3.view.DropPinCodeView

class DropPinCodeActivity : MvpActivity<DropPinCodePresenter, AuthScreen>() {

    override fun createPresenter() = DropPinCodePresenter()

    override fun onBackPressed() {
        // The back press is consumed only when takeFingerprintFlag returns true; a false result or
        // a null presenter falls through to the default back behaviour.
        if (presenter?.takeFingerprintFlag() != true) super.onBackPressed()
    }

    override fun createView(): AuthScreen {
        setContentView(LayoutIds.activity_with_pin_and_password)
        setTitle(StringResourceIds.drop_pin_code)
        return DropPinCodeView(
                findViewById(ViewIds.pinLayout),
                findViewById(ViewIds.passwordLayout),
                findViewById(ViewIds.passwordError),
                findViewById(ViewIds.password),
                this,
                findViewById(ViewIds.loadingLayout),
                findViewById(ViewIds.continueWithPassword),
                findViewById(ViewIds.passwordInputDescription))
    }
}
