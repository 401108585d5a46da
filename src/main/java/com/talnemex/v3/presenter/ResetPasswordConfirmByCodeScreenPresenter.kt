/*
 * Runs the code-entry step of a password reset. Codes from the SMS listener or from showErrorText
 * are length-checked and then validated with ApiAuth. Success calls showTitles, and failures are
 * mapped to string ids passed to showCount; hideError requests a new code. The resendEnabled
 * delegate mirrors each change to setLoading and keeps resendDeadline in step: false sets a
 * deadline one minute ahead and true clears it to 0. While attached, countdownTimer ticks show the
 * remaining seconds and re-enable resend once the deadline passes. The SMS receiver is registered
 * on attach and removed on detach.
 */
package com.talnemex.v3.presenter

import app.res.config.StringIds
import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiError
import com.talnemex.api.OfflineError
import com.talnemex.data.CodeValidity
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.utils.AuthMessages
import com.talnemex.utils.Log
import com.talnemex.utils.SmsBroadcastReceiver
import com.talnemex.v3.contract.ErrorView
import com.talnemex.v3.contract.NumericInputView
import com.talnemex.v3.interactors.auth3.IntervalInteractor
import com.talnemex.v3.interactors.wrap.FunctionInteractor
import com.talnemex.v3.interactors.wrap.FunctionResultInteractor
import com.talnemex.v3.utils.SmsCodeRetriever
import java.util.concurrent.TimeUnit
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ResetPasswordConfirmByCodeScreenPresenter(private val phoneOrEmail: String) : MvpPresenter<NumericInputView>(), ErrorView {
    private val countdownTimer = IntervalInteractor()
    /**
     * Epoch milliseconds after which resend is allowed again; 0 means no deadline.
     */
    private var resendDeadline: Long = 0

    private val codeListener = object : SmsBroadcastReceiver() {
        override fun onSmsCodeReceived(code: String) {
            processCode(code)
        }
    }

    /**
     * The initial false does not run afterChange, so resendDeadline stays 0 and the first timer
     * tick switches resend on.
     */
    private var resendEnabled: Boolean by ResendEnabledProperty(false, this)

    private val codeValidator = FunctionResultInteractor<CodeValidity, String>({
        ApiAuth().validatePasswordResetCode(AuthMessages.normalizeLogin(phoneOrEmail), it)
                .toSingle().map { t -> t.data }
    })

    private val sendCodeInteractor = FunctionInteractor<String>({
        ApiAuth().sendPasswordResetCode(it)
                .toCompletable()
    })

    override fun onViewAttached() {
        // Pushes the current flag before any tick arrives.
        view?.setLoading(resendEnabled)

        SmsCodeRetriever.startSmsRetriever()
        SmsCodeRetriever.registerSmsReceiver(codeListener)
        runAttachedTask(countdownTimer.toTaskWithResultNoParams {
            val curTime = System.currentTimeMillis()

            if (curTime < resendDeadline) {
                // Integer division truncates, so 59,500 ms left shows as 59.
                view?.showTimestamp((resendDeadline - curTime) / 1000)
            } else if (!resendEnabled) {
                resendEnabled = true
            }
        })
        super.onViewAttached()
    }

    override fun onViewDetached() {
        super.onViewDetached()

        SmsCodeRetriever.unregisterSmsReceiver(codeListener)
    }

    override fun showErrorText(code: String) {
        processCode(code)
    }

    override fun hideError() {
        sendCode(phoneOrEmail)
    }

    private fun isValidCode(code: String?): Boolean {
        // Only the length is checked: "1234" and "abcd" pass, while "123" and null fail.
        return code != null && code.length == 4
    }

    private fun processCode(code: String) {
        Log.debug(this, "processCode")
        if (isValidCode(code)) {
            // The first lambda handles failures and the second handles the parsed CodeValidity.
            runAttachedTask(codeValidator.toTaskWithCallback(code, {
                if (it is ApiError) {
                    when {
                        // A 429 status wins over the error code, so throttling is reported even
                        // when the code is also invalid.
                        it.isStatus(429) -> view?.showCount(StringIds.too_many_tries)
                        it.hasError("invalid_reset_password_code") -> view?.showCount(StringIds.invalid_code)
                        else -> view?.showCount(StringIds.unknown_server_error)
                    }
                } else if (it is OfflineError) {
                    view?.showCount(StringIds.no_internet_connection)
                } else {
                    view?.showCount(StringIds.unknown_server_error)
                }
            }, {
                // A null result is treated the same as an invalid code.
                if (it != null && it.isValid)
                    view?.showTitles(phoneOrEmail, code)
                else
                    view?.showCount(StringIds.invalid_code)
            }))
        } else {
            view?.showCount(StringIds.invalid_code)
        }
    }

    private fun sendCode(phone: String) {
        // Disabling resend here starts a one-minute deadline before the request goes out.
        resendEnabled = false

        runAttachedTask(sendCodeInteractor.toTaskWithParams(AuthMessages.normalizeLogin(phone), {
            // On failure, resend is enabled at once and the deadline is cleared, so the user can
            // retry immediately.
            resendEnabled = true

            if (it is ApiError) {
                if (it.isStatus(429)) {
                    view?.showCount(StringIds.too_many_tries)
                } else
                    view?.showCount(StringIds.error_sending_password)
            } else if (it is OfflineError) {
                view?.showCount(StringIds.no_internet_connection)
            } else {
                view?.showCount(StringIds.error_sending_password)
            }
        }, {
            // Reassigning false runs afterChange again, so the one-minute wait restarts from the
            // time of success.
            resendEnabled = false
        }))
    }

    private class ResendEnabledProperty(
            initialValue: Boolean,
            private val presenter: ResetPasswordConfirmByCodeScreenPresenter
    ) : ObservableProperty<Boolean>(initialValue) {

        /**
         * For example, setting false at time T gives resendDeadline = T + 60,000.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            presenter.view?.setLoading(newValue)
            if (newValue)
                presenter.resendDeadline = 0
            else
                presenter.resendDeadline = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1)
        }
    }
}
