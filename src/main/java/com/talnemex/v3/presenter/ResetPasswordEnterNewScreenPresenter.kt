/*
 * Holds the typed password and checks it before making one reset call. confirm() rejects a blank
 * value first and a too-short one second. Only then does it run the reset with the password. A
 * failure shows a server error; a success passes the phone to showTitle.
 */
package com.talnemex.v3.presenter

import app.res.config.StringIds
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.contract.ConfirmView
import com.talnemex.v3.contract.CountView
import com.talnemex.v3.interactors.auth3.PasswordResetInteractor
import com.talnemex.v3.interactors.auth3.PhonePasswordResetInteractor

/**
 * Sets the new password: with the code sent to phone, or, after a confirmed call, without one.
 * Then sign-in opens for that phone.
 */
class ResetPasswordEnterNewScreenPresenter(private val phone: String, code: String?) :
    MvpPresenter<CountView>(), ConfirmView {
    /**
     * Chosen once at construction: a null code picks the phone-based reset, which takes no code.
     */
    private val resetInteractor: CompletableUseCase<String> =
        if (code != null) PasswordResetInteractor(phone, code) else PhonePasswordResetInteractor(phone)

    /**
     * Empty until the view reports text, so confirm() before any input shows the empty-password
     * error.
     */
    private var password = ""

    /**
     * The view's typed text arrives here and is stored as the password.
     */
    override fun showConfirmError(error: String) {
        password = error
    }

    override fun confirm() {
        if (password.isBlank()) {
            view?.showCount(StringIds.empty_password_error)
        } else if (password.length < AuthConfigStore.config.passwordMinLength) {
            view?.showCount(StringIds.invalid_password_error)
        } else {
            runTask(resetInteractor.toTask(password, onError = {
                view?.showCount(StringIds.unknown_server_error)
            }) {
                view?.showTitle(phone)
            })
        }
    }
}
