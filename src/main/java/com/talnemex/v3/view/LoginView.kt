/*
 * Login screen that reuses AuthBaseView's bindings and adds two handlers that forward submit and
 * forgot-password actions to the presenter. Both handlers do nothing while no presenter is
 * attached.
 */
package com.talnemex.v3.view

import com.talnemex.v3.contract.AuthScreenView
import com.talnemex.v3.contract.ResendView
import com.talnemex.v3.navigation.Router

class LoginView(
    viewContext: ViewContext,
    router: Router
) : AuthBaseView<ResendView>(viewContext, router), AuthScreenView {

    override fun getAuthNavigation() = router

    fun onLoginSubmitted() {
        presenter?.hideResendTimer()
    }

    fun onForgotPasswordRequested() {
        presenter?.showResendTimer()
    }
}
