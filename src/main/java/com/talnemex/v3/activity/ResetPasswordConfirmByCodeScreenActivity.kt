/*
 * Code-entry step of the password reset: the presenter and ConfirmCodeView share the phone or
 * email from the launch extras, and the view is wired to the code field, its description, the
 * resend and next buttons, a router and the username type.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.NumericInputView
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordConfirmByCodeScreenPresenter
import com.talnemex.v3.view.ConfirmCodeView

/**
 * Password reset: the code sent to the phone or email is entered here.
 */
class ResetPasswordConfirmByCodeScreenActivity :
    MvpActivity<ResetPasswordConfirmByCodeScreenPresenter, NumericInputView>() {
    /**
     * Recomputed from the extras on each access; a missing value becomes an empty string.
     */
    private val phoneOrEmail: String
        get() = extras.getString("phone_or_email").orEmpty()

    override fun createPresenter() = ResetPasswordConfirmByCodeScreenPresenter(phoneOrEmail)

    override fun createView(): NumericInputView {
        setContentView(R.layout.activity_reset_password_confirm_code)
        setTitle(R.string.password_reset)
        return ConfirmCodeView(
            findViewById(R.id.code),
            findViewById(R.id.code_description),
            findViewById(R.id.resend_button),
            findViewById(R.id.next),
            RouterImpl(this),
            this,
            phoneOrEmail,
            extras.getSerializable("username_type") as UserAvailabilityItem.Type
        )
    }
}
