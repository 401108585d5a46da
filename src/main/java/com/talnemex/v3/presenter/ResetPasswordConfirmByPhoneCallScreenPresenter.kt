/*
 * Keeps the screen state and runs one reset-allowed check on each view attach. A failed check sets
 * the state to Error and shows it. A successful check passes the phone to showPasswordError.
 * refresh() only switches to Loading and shows it; it does not start the check again.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.v3.contract.PasswordView
import com.talnemex.v3.contract.RefreshView
import com.talnemex.v3.contract.ResetPasswordConfirmByPhoneCallScreen.State
import com.talnemex.v3.interactors.auth2.PasswordResetInteractor

/**
 * The user confirms the password reset by calling phoneToCall from phone; once the server allows
 * the reset, the new password page opens.
 */
class ResetPasswordConfirmByPhoneCallScreenPresenter(
    private val phone: String,
    private val phoneToCall: String
) : MvpPresenter<PasswordView>(), RefreshView {
    /**
     * Built once from phone, and reused by every attach.
     */
    private val resetAllowedInteractor = PasswordResetInteractor(phone)

    /**
     * Starts as Idle and lives in the presenter, so a re-attached view is shown the last state.
     */
    private var state: State = State.Idle

    override fun onViewAttached() {
        view?.showResetState(state, phoneToCall)
        startTask(resetAllowedInteractor.toTask(onError = {
            state = State.Error
            view?.showResetState(state, phoneToCall)
        }) {
            view?.showPasswordError(phone)
        })
        super.onViewAttached()
    }

    override fun refresh() {
        view?.setPassword(phoneToCall)
        state = State.Loading
        view?.showResetState(state, phoneToCall)
    }
}
