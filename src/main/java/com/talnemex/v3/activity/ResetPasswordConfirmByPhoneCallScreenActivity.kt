/*
 * Call-confirmation step of the password reset: the presenter gets the user's phone from the
 * extras and the confirmation number from AuthConfigStore, while ResetPasswordByPhoneCallView is
 * wired to the phone field, call button, error text and a router.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.contract.PasswordView
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordConfirmByPhoneCallScreenPresenter
import com.talnemex.v3.view.ResetPasswordByPhoneCallView

/**
 * Password reset confirmed by a call from the user's phone.
 */
class ResetPasswordConfirmByPhoneCallScreenActivity :
    MvpActivity<ResetPasswordConfirmByPhoneCallScreenPresenter, PasswordView>() {
    /**
     * A missing phone extra becomes an empty string.
     */
    override fun createPresenter() = ResetPasswordConfirmByPhoneCallScreenPresenter(
        extras.getString("phone").orEmpty(),
        AuthConfigStore.config.phoneConfirmationNumber
    )

    override fun createView(): PasswordView {
        // The layout is set before the lookups below so they can find their views.
        setContentView(R.layout.activity_confirm_user_call)
        setTitle(R.string.password_reset)
        return ResetPasswordByPhoneCallView(
            findViewById(R.id.phone),
            findViewById(R.id.call_button),
            findViewById(R.id.error),
            RouterImpl(this),
            this
        )
    }
}
