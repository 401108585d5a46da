package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.PasswordSignInPresenter
import com.talnemex.v3.view.SupportCodeView

/**
 * Shown when signing in with an account that is not confirmed yet: the confirmation can be asked
 * for again.
 */
class SignInUserNotConfirmedActivity : MvpActivity<PasswordSignInPresenter, SupportCodeView>() {
    override fun createPresenter() = PasswordSignInPresenter(
        extras.getString("phone_or_email").orEmpty(),
        extras.getString("password").orEmpty(),
        extras.getSerializable("username_type") as UserAvailabilityItem.Type
    )

    override fun createView(): SupportCodeView {
        setContentView(R.layout.activity_sign_in_user_not_confirmed)
        setTitle(R.string.sign_in)
        return SupportCodeView(RouterImpl(this), findViewById(R.id.askForSupport), findViewById(R.id.label))
    }
}
