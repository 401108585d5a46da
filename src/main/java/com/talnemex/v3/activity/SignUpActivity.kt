/*
 * Registration screen: it supplies the sign-up layout, a SignUpPresenter seeded with the phone or
 * email from the extras, and an AuthViewModel as the view, with a router for this activity.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.SignInContract
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SignUpPresenter
import com.talnemex.v3.view.AuthViewModel
import com.talnemex.v3.view.ViewContext

/**
 * Registration: credentials, then the user agreement, then the confirmation of the account.
 */
class SignUpActivity : DataBindingMvpActivity<SignUpPresenter, SignInContract>() {
    override fun getLayoutId() = R.layout.activity_sign_up_v3

    /**
     * The extra is passed as is, so it may be null.
     */
    override fun createPresenter() = SignUpPresenter(extras.getString("phone_or_email"))

    override fun createView(viewContext: ViewContext): SignInContract = AuthViewModel(viewContext, RouterImpl(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.sign_up)
    }
}
