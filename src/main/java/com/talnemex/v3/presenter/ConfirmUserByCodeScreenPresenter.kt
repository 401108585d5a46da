/*
 * Drives the screen where a user enters a confirmation code sent to a phone or email. A child
 * text-input presenter holds the code, and a child countdown presenter controls when a resend is
 * offered. The code is submitted in showProgressBar and re-sent in hideContent. A successful
 * confirmation signs in with the stored password, and either sign-in outcome ends in
 * onAuthComplete, which loads the first page only if the user is logged in.
 */
package com.talnemex.v3.presenter

import app.auth.AuthService
import app.res.config.StringIds
import com.talnemex.api.ApiError
import com.talnemex.api.AuthManager
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxCompletable
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbackNoParams
import com.talnemex.mvp.tasks.toTask as toTaskWithCallbacks
import com.talnemex.utils.AnalyticsEvents
import com.talnemex.v3.contract.AccountView
import com.talnemex.v3.contract.ProgressView
import com.talnemex.v3.interactors.auth.ConfirmUserInteractor
import com.talnemex.v3.interactors.auth.ResendConfirmationInteractor
import com.talnemex.v3.interactors.pages.FirstPageInteractor

class ConfirmUserByCodeScreenPresenter(
    private val phoneOrEmail: String,
    private val password: String,
    codeSent: Boolean,
    resendOnStart: Boolean
) : MvpPresenter<AccountView>(), ProgressView {

    private val pagesInteractor = FirstPageInteractor()
    private val resendCodeInteractor = ResendConfirmationInteractor()
    private val confirmUserInteractor = ConfirmUserInteractor()

    private val codePresenter: TextInputPresenter =
        TextInputPresenter(object : TextInputPresenter.CompletionListener {
            override fun onComplete() {
                updateCodeValidity()
            }
        }).also {
            bindChildTo(it) { getAccountScreen() }
        }

    /**
     * The countdown listener makes the same view calls as onViewAttached: a running countdown
     * shows the dialog and a finished one shows the save button.
     */
    private val resendCodeTimerPresenter: CountdownPresenter =
        CountdownPresenter(object : CountdownPresenter.CountdownListener {
            override fun onCountdownFinished() {
                view?.showSaveButton()
            }

            override fun onCountdownStarted() {
                view?.showDialog()
            }
        }).also {
            bindChildTo(it) { getAccountNavigation() }
        }

    init {
        // A code that was already sent, or one about to be resent, starts the countdown at once; a
        // successful resend restarts it with the same 60000 value.
        if (codeSent || resendOnStart) {
            resendCodeTimerPresenter.startCountdown(60000)
        }
        if (resendOnStart) {
            runWithView { hideContent() }
        }

    }

    /**
     * Called after sign-in whether it worked or not, so AuthManager's login state decides between
     * loading the first page and logging registration start.
     */
    private fun onAuthComplete() {
        if (AuthManager.isLoggedIn()) {
            attachTask(pagesInteractor.toTaskWithCallbackNoParams { view?.showPage(it) })
        } else {
            AnalyticsEvents.logRegisterStart()
        }
    }

    private fun onUserConfirmed() {
        val signIn = AuthService.signInWithPassword(phoneOrEmail, password)
        // The page is loaded whether sign-in succeeds or fails
        runTask(
            signIn.toRxCompletable(
                onSuccess = { onAuthComplete() },
                onError = { onAuthComplete() }
            )
        )
    }

    private fun updateCodeValidity() {
        // The code counts as valid only at exactly four characters: with "123" the length is 3 and
        // hideAccountLoading runs, while with "1234" hideSaveButton runs.
        if (codePresenter.isEmpty || codePresenter.text.length != 4) {
            view?.hideAccountLoading()
        } else {
            view?.hideSaveButton()
        }
    }

    fun showEnterCodeError() {
        view?.close()
    }

    /**
     * Submits the code; a code that is not four characters long only shows an inline error and
     * sends nothing.
     */
    override fun showProgressBar() {
        if (codePresenter.isEmpty || codePresenter.text.length != 4) {
            codePresenter.showErrorRes(StringIds.enter_valid_confirmation_code)
        } else {
            attachTask(
                confirmUserInteractor.toTaskWithCallbacks(
                    ConfirmUserInteractor.Params(phoneOrEmail, codePresenter.text),
                    onError = {
                        if (it is ApiError && it.hasError("invalid_confirmation_code")) {
                            codePresenter.showErrorRes(StringIds.invalid_confirmation_code)
                        } else {
                            view?.showAccountLoading()
                        }
                    },
                    onSuccess = { onUserConfirmed() }
                )
            )
        }
    }

    override fun hideProgressBar() {
        AnalyticsEvents.logRegisterStart()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showAccountError(phoneOrEmail)
        // The timer may have been started in init before a view was attached, so its state is read
        // here to pick the matching view call.
        if (resendCodeTimerPresenter.isIdle) {
            view?.showSaveButton()
        } else {
            view?.showDialog()
        }
        updateCodeValidity()
    }

    /**
     * Requests a new code; on success the countdown is restarted and refreshed, and on failure
     * showAccountLoading is called.
     */
    override fun hideContent() {
        attachTask(
            resendCodeInteractor.toTaskWithCallbacks(
                phoneOrEmail,
                onError = { view?.showAccountLoading() },
                onSuccess = {
                    resendCodeTimerPresenter.startCountdown(60000)
                    resendCodeTimerPresenter.refresh()
                }
            )
        )
    }

}
