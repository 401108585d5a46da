/*
 * Drives a PIN change through stages set by the presenter: old PIN, new PIN, confirmation, and a
 * password fallback. Each showStageError call records the stage and switches between the PIN pad
 * and the password field. The PIN pad's completion listener reads the recorded stage to decide
 * which presenter method receives the entered PIN. Loading and content are toggled through
 * ToggleViewPair, and closing is delegated to ActivityCloser.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.v3.contract.ChangePinCode
import com.talnemex.v3.contract.Closable
import com.talnemex.v3.contract.LoadingView
import com.talnemex.v3.contract.PinCodeView
import com.talnemex.v3.contract.ChangePinView
import com.talnemex.v3.view.password.PasswordFieldHelper
import app.res.config.StringIds
import app.ui.view.hideKeyboard
import app.ui.view.setVisible
import app.ui.view.showKeyboard

class ChangePinCodeView(
    private val pinInputLayout: PinCodeLayout,
    private val passwordInputLayout: View,
    private val passwordErrorView: TextView,
    private val passwordInputView: EditText,
    view: View?,
    activity: Activity,
    loadingLayout: View,
    passwordInputDescription: TextView
) : MvpView<PinCodeView>(), ChangePinView, Closable, LoadingView {
    /**
     * Stays null until the first showStageError, and while it is null or PASSWORD, completed PINs
     * are ignored.
     */
    private var inputStage: ChangePinCode.InputStage? = null
    private val activityCloser = ActivityCloser(activity)
    private val loadingContent = ToggleViewPair(loadingLayout)

    init {
        // Passwords reported by the helper's callback are sent to the presenter's showPinTitle.
        PasswordFieldHelper.bindPasswordField(passwordInputView, passwordErrorView, view, { password ->
            presenter?.showPinTitle(password)
        })

        // The stage is read when the PIN is completed, not when the listener is set, so it follows
        // later showStageError calls.
        pinInputLayout.setOnInputCompletedListener { pin ->
            when (inputStage) {
                ChangePinCode.InputStage.OLD_PIN -> presenter?.showPinHint(pin)
                ChangePinCode.InputStage.NEW_PIN -> presenter?.showPinError(pin)
                ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> presenter?.showPin(pin)
                else -> Unit
            }
        }

        // The description is set once at construction and is never changed by stage switches.
        passwordInputDescription.text = resources.getString(StringIds.change_pin_with_password_text)
    }

    override fun showSuccess() {
        // The fingerprint logo is shown here and hidden again by hideProgress.
        pinInputLayout.setFingerprintLogoVisible(true)
    }

    override fun showPinError(error: String) {
        pinInputLayout.showError(error)
    }

    private fun showPasswordInput(error: ChangePinCode.Error?) {
        pinInputLayout.setVisible(false)
        passwordInputLayout.setVisible(true)
        // The error line is shown only for a non-null error, and for a null error its text is also
        // cleared to null.
        passwordErrorView.setVisible(error != null)
        passwordErrorView.text = when (error) {
            ChangePinCode.Error.WRONG_DATA -> resources.getString(StringIds.wrong_password)
            ChangePinCode.Error.UNKNOWN_SERVER_ERROR -> resources.getString(StringIds.cant_change_pin_error)
            else -> null
        }
        // The keyboard is raised on the password field, and showPinInput lowers it again when a
        // PIN stage follows.
        passwordInputView.showKeyboard()
    }

    private fun showPinErrorRes(errorRes: Int) {
        pinInputLayout.showError(resources.getString(errorRes))
    }

    private fun showPinInput(messageRes: Int, error: ChangePinCode.Error? = null, allowForgotPin: Boolean = false) {
        passwordInputView.hideKeyboard()

        pinInputLayout.setVisible(true)
        passwordInputLayout.setVisible(false)

        pinInputLayout.setMessage(resources.getString(messageRes))
        // A server error shows the same message at any stage, whereas WRONG_DATA picks its message
        // from inputStage, so WRONG_DATA at NEW_PIN shows no error text.
        when {
            error === ChangePinCode.Error.UNKNOWN_SERVER_ERROR -> showPinErrorRes(StringIds.cant_change_pin_error)
            error === ChangePinCode.Error.WRONG_DATA -> when (inputStage) {
                ChangePinCode.InputStage.OLD_PIN -> showPinErrorRes(StringIds.wrong_pin_code)
                ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> showPinErrorRes(StringIds.wrong_pin_code_confirmation)
                else -> Unit
            }
        }

        // Only the OLD_PIN stage passes true, and other stages clear the listener so that the
        // forgot-PIN action from an earlier stage does not stay active.
        if (allowForgotPin) {
            pinInputLayout.setOnForgotPinCodeButtonClickListener { presenter?.clearPin() }
        } else {
            pinInputLayout.setOnForgotPinCodeButtonClickListener(null)
        }
    }

    override fun showStageError(input: ChangePinCode.InputStage, error: ChangePinCode.Error?) {
        // This must be stored before rendering, because showPinInput reads inputStage to choose
        // the WRONG_DATA message.
        inputStage = input
        when (input) {
            ChangePinCode.InputStage.OLD_PIN -> showPinInput(StringIds.enter_pin_code, error, true)
            ChangePinCode.InputStage.NEW_PIN -> showPinInput(StringIds.enter_new_pin, error)
            ChangePinCode.InputStage.NEW_PIN_CONFIRMATION -> showPinInput(StringIds.confirm_pin_code, error)
            ChangePinCode.InputStage.PASSWORD -> showPasswordInput(error)
        }
    }

    override fun hideProgress() {
        pinInputLayout.setFingerprintLogoVisible(false)
    }

    override fun close() {
        activityCloser.close()
    }

    override fun showContent() {
        loadingContent.showContent()
    }

    override fun showEmpty() {
        loadingContent.showEmpty()
    }
}
