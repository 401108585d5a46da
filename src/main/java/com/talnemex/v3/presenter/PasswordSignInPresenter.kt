/*
 * Drives a sign-in step with fixed credentials and account type. On attach, the view learns
 * whether call-confirmation text applies to that type. signIn passes everything to
 * AuthMessages.routeLogin along with the view's router.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.AuthMessages
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.view.SupportCodeView

class PasswordSignInPresenter(
    private val phoneOrEmail: String,
    private val password: String,
    private val type: UserAvailabilityItem.Type
) : MvpPresenter<SupportCodeView>() {

    override fun onViewAttached() {
        super.onViewAttached()
        view?.setReconfirmText(AuthMessages.isCallConfirmation(type))
    }

    fun signIn() {
        // Does nothing when no view or no router is present.
        view?.router?.let {
            AuthMessages.routeLogin(
                phoneOrEmail,
                password,
                false,
                true,
                type,
                it
            )
        }
    }

    fun goBack() {
        view?.router?.showFeedback()
    }
}
