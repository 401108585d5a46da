/*
 * Runs the phone-call confirmation screen. Attaching the view, or calling retry, shows the current
 * State and starts the call-confirmation interactor for the phone number. When that interactor
 * succeeds, a password sign-in follows. The state then becomes Completed, and a task from the
 * five-second delay interactor checks AuthManager to choose between the resend button and a
 * registration analytics event. The shared state field, together with phoneToCall, is what every
 * view update passes, so a reattached view redraws whatever stage was last reached.
 */
package com.talnemex.v3.presenter

import com.talnemex.api.AuthManager
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toTaskNoParams
import com.talnemex.utils.AnalyticsEvents
import com.talnemex.v3.contract.ConfirmUserByPhoneCallScreen.State
import com.talnemex.v3.contract.ConfirmUserView
import com.talnemex.v3.contract.RetryView
import com.talnemex.v3.interactors.auth2.PhoneConfirmationInteractor
import com.talnemex.v3.interactors.auth3.DelayInteractor
import app.auth.AuthService
import java.util.concurrent.TimeUnit

class ConfirmUserByPhoneCallScreenPresenter(
    private val phone: String,
    private val password: String,
    private val phoneToCall: String
) : MvpPresenter<ConfirmUserView>(), RetryView {
    /**
     * Its task drives the post-sign-in login check in onAuthComplete, so that check waits on this
     * five-second delay instead of running immediately.
     */
    private val authPollInteractor = DelayInteractor(5, TimeUnit.SECONDS)
    private val confirmCallInteractor = PhoneConfirmationInteractor(phone)

    /**
     * Holds the last stage shown; it is kept here rather than in the view so onViewAttached can
     * restore it.
     */
    private var state: State = State.Idle

    override fun onViewAttached() {
        view?.showConfirmState(state, phoneToCall)
        // Only a failure moves the screen to Error; success hands off to the sign-in step with no
        // state change here.
        startTask(confirmCallInteractor.toTaskNoParams(onError = {
            state = State.Error
            view?.showConfirmState(state, phoneToCall)
        }) {
            onUserConfirmed()
        })
        super.onViewAttached()
    }

    override fun retry() {
        // Unlike onViewAttached, retry first pushes phoneToCall to the view and sets Loading
        // before restarting the same confirmation task.
        view?.setCode(phoneToCall)
        state = State.Loading
        view?.showConfirmState(state, phoneToCall)
        startTask(confirmCallInteractor.toTaskNoParams(onError = {
            state = State.Error
            view?.showConfirmState(state, phoneToCall)
        }) {
            onUserConfirmed()
        })
    }

    /**
     * Uses the phone and password the presenter was built with, so it needs no input from the
     * confirmation result.
     */
    private fun onUserConfirmed() {
        // The auth check runs whether the sign-in succeeds or fails
        startTask(AuthService.signInWithPassword(phone, password).toRxCompletable({
            onAuthComplete()
        }, {
            onAuthComplete()
        }, AuthService))
    }

    /**
     * Completed is shown before the delayed check, so the view leaves its loading or error look
     * right away.
     */
    private fun onAuthComplete() {
        state = State.Completed
        view?.showConfirmState(state, phoneToCall)
        startTask(authPollInteractor.toTaskNoParams {
            if (AuthManager.isLoggedIn()) {
                view?.showResendButton()
            } else {
                AnalyticsEvents.logRegisterStart()
            }
        })
    }
}
