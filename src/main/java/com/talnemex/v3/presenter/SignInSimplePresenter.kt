package com.talnemex.v3.presenter

import com.talnemex.api.ApiAuth
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.Reloadable
import com.talnemex.v3.contract.SettingsView

/**
 * Sign-in with a password sent by SMS: reload() asks for a new password for the entered phone,
 * and the request can be repeated once the countdown has finished.
 */
class SignInSimplePresenter : SignInBasePresenter<SettingsView>(true), Reloadable {

    private val resendTimer = CountdownPresenter(object : CountdownPresenter.CountdownListener {
        override fun onCountdownFinished() {
            view?.openSettings()
        }

        override fun onCountdownStarted() {
            view?.refresh()
        }
    }).also {
        bindChildTo(it) { getPageContract() }
    }

    override fun reload() {
        runTask(ApiAuth().requestPasswordReset(getUsernameField().username).toTask(onNext = {
            resendTimer.startCountdown(60000)
            resendTimer.refresh()
        }))
    }
}
