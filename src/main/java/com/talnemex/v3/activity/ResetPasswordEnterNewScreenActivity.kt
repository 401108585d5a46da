/*
 * Final reset step: the presenter gets the phone and the confirmation code from the extras,
 * ResetPasswordEnterNewScreenView gets the password field, done button and a router, and back
 * presses are sent to that view's exit dialog.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.CountView
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ResetPasswordEnterNewScreenPresenter
import com.talnemex.v3.view.ResetPasswordEnterNewScreenView

/**
 * The last step of the password reset: the new password.
 */
class ResetPasswordEnterNewScreenActivity :
    MvpActivity<ResetPasswordEnterNewScreenPresenter, CountView>() {
    /**
     * A missing phone becomes an empty string, but code is passed as is and may be null.
     */
    override fun createPresenter() =
        ResetPasswordEnterNewScreenPresenter(extras.getString("phone").orEmpty(), extras.getString("code"))

    override fun createView(): CountView {
        setContentView(R.layout.activity_reset_password_enter_new)
        setTitle(R.string.password_reset)
        return ResetPasswordEnterNewScreenView(findViewById(R.id.password), findViewById(R.id.done_button), RouterImpl(this), this)
    }

    /**
     * Leaving asks first, because the reset is not finished yet.
     */
    override fun onBackPressedAction() {
        (view as? ResetPasswordEnterNewScreenView)?.showExitDialog() ?: super.onBackPressedAction()
    }
}
