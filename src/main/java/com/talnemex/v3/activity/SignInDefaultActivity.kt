package com.talnemex.v3.activity

import com.talnemex.smartphone.R
import com.talnemex.v3.contract.AuthScreenView
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.SignInBasePresenter
import com.talnemex.v3.view.LoginView
import com.talnemex.v3.view.ViewContext

/**
 * Sign-in with login and password (the sign-in page unless the config asks for the simple form).
 */
class SignInDefaultActivity : SignInBaseActivity<SignInBasePresenter<AuthScreenView>, AuthScreenView>() {
    override fun getLayoutId() = R.layout.activity_page_sign_in

    override fun createPresenter() = SignInBasePresenter<AuthScreenView>(true).apply {
        setPhoneOrEmail(extras.getString("phone"))
    }

    override fun createView(viewContext: ViewContext): AuthScreenView = LoginView(viewContext, RouterImpl(this))
}
