package com.talnemex.v3.presenter

import app.common.resources.R
import com.talnemex.analytics.forgotPasswordEvent
import com.talnemex.libcommonutils.Analytics
import com.talnemex.v3.contract.AuthScreenView
import com.talnemex.v3.contract.ResendTimerView

class SignUpPresenter(leanback: Boolean) : SignInBasePresenter<AuthScreenView>(leanback),
    ResendTimerView {
    override fun showResendTimerStart() {
        // When use_web_registration is set, both timer callbacks go to showParentalControl and the
        // username is not passed on.
        if (applicationContext.resources.getBoolean(R.bool.use_web_registration)) {
            view?.authNavigation?.showParentalControl()
        } else {
            view?.authNavigation?.showDeepLink(usernameField.getText())
        }
        // Password and error are cleared in both branches, after navigating.
        cleanPasswordAndError()
    }

    override fun showResendTimerEnd() {
        // Tracked before the branch, so it fires in both modes.
        Analytics.trackAnalyticEvent(forgotPasswordEvent())
        if (applicationContext.resources.getBoolean(R.bool.use_web_registration)) {
            view?.authNavigation?.showParentalControl()
        } else {
            view?.authNavigation?.showCollectionById(usernameField.getText())
        }
        cleanPasswordAndError()
    }
}
