/*
 * Runs the phone-call confirmation step of sign-up. The presenter gets the phone and password from
 * intent extras and the confirmation number from AuthConfigStore. The view binds the phone, call
 * button, error and completed widgets together with a router. While a view exists, a back press
 * opens a cancel dialog instead of closing the screen.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ConfirmUserByPhoneCallScreenPresenter
import com.talnemex.v3.view.ConfirmPhoneCallView

class ConfirmUserByPhoneCallScreenActivity : MvpActivity<ConfirmUserByPhoneCallScreenPresenter, ConfirmPhoneCallView>() {

    /**
     * Both extras are required; a missing "phone" or "password" throws a NullPointerException when
     * the presenter is created.
     */
    override fun createPresenter(): ConfirmUserByPhoneCallScreenPresenter =
            ConfirmUserByPhoneCallScreenPresenter(
                    intent.extras?.getString("phone")!!,
                    intent.extras?.getString("password")!!,
                    AuthConfigStore.config.phoneConfirmationNumber)

    override fun onBackPressed() {
        // The local copy lets Kotlin smart-cast the getter result to non-null.
        val view = view
        if (view != null) view.showCancelDialog()
        else super.onBackPressed()
    }

    override fun createView(): ConfirmPhoneCallView {
        setContentView(LayoutIds.activity_confirm_user_call)
        setTitle(StringResourceIds.sign_up)
        return ConfirmPhoneCallView(
                findViewById(ViewIds.phone),
                findViewById(ViewIds.call_button),
                findViewById(ViewIds.error),
                findViewById(ViewIds.completed),
                RouterImpl(this),
                this)
    }
}
