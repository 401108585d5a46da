/*
 * Presents a PIN-code screen with a fallback password field and forwards the user's input to the
 * attached presenter. The constructor wires up three things: the password field helper, the PIN
 * layout's forgot and input-completed callbacks, and the initial texts. Each callback goes through
 * presenter?., so input that arrives while no presenter is attached is dropped. The presenter then
 * drives the screen through the overridden methods. showPinInput and showPasswordInput swap which
 * layout is visible, and the error methods write into the PIN layout or the password error label.
 * Loading and closing are delegated to the two helpers created below.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.res.config.StringIds
import app.ui.activity.view.extensions.ViewUtils
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.v3.contract.AuthScreen
import com.talnemex.v3.contract.Closable
import com.talnemex.v3.contract.LoadingView
import com.talnemex.v3.contract.TitleView
import com.talnemex.v3.view.password.PasswordFieldHelper

class DropPinCodeView(pinInputLayout: PinCodeLayout,
                      private val passwordInputLayout: View,
                      private val passwordErrorView: TextView,
                      private val passwordInputView: EditText,
                      activity: Activity,
                      loadingLayout: View,
                      clearButton: View?,
                      passwordInputDescription: TextView)
    : MvpView<TitleView>(), AuthScreen, Closable, LoadingView {
    private val closer = ActivityCloser(activity)
    private val loadingHelper = ToggleViewPair(loadingLayout)
    private val pinLayout = pinInputLayout

    init {
        // Every value the password helper reports is forwarded to presenter.showTitle. The clear
        // button may be null, and the trailing false is passed to the helper as it stands.
        PasswordFieldHelper.bindPasswordField(passwordInputView, passwordErrorView, clearButton, {
            presenter?.showTitle(it)
        }, false)
        // Tapping forgot PIN only tells the presenter to hide the title. Switching to the password
        // layout is left to the presenter calling showPasswordInput.
        pinLayout.setOnForgotPinCodeButtonClickListener {
            presenter?.hideTitle()
        }
        pinLayout.setOnInputCompletedListener {
            presenter?.showSubtitle(it)
        }
        pinLayout.setMessage(resources.getString(StringIds.enter_pin_code))
        passwordInputDescription.setText(resources.getString(StringIds.drop_pin_with_password_text))
    }

    override fun showPasswordInput() {
        ViewUtils.setVisible(pinLayout, false)
        ViewUtils.setVisible(passwordInputLayout, true)
        // Focus is requested after the password layout is made visible, so the field is on screen
        // when it takes focus.
        ViewUtils.requestFocus(passwordInputView)
    }

    override fun showFingerprintLogo() {
        pinLayout.setFingerprintLogoVisible(true)
    }

    override fun showPinInput() {
        ViewUtils.setVisible(pinLayout, true)
        // This does not move focus back to the PIN layout or clear the password field.
        ViewUtils.setVisible(passwordInputLayout, false)
    }

    override fun showPinError(error: String) {
        pinLayout.showError(error)
    }

    /**
     * The message goes to both the PIN layout and the password error label, so it shows whichever
     * input is currently visible.
     */
    override fun showTooManyTries() {
        val message = resources.getString(StringIds.too_many_tries)
        pinLayout.showError(message)
        passwordErrorView.text = message
        ViewUtils.setVisible(passwordErrorView, true)
    }

    override fun hideFingerprintLogo() {
        pinLayout.setFingerprintLogoVisible(false)
    }

    override fun showWrongPassword() {
        passwordErrorView.text = resources.getString(StringIds.wrong_password)
        ViewUtils.setVisible(passwordErrorView, true)
    }

    override fun showWrongPinCode() {
        val errorMessage = resources.getString(StringIds.wrong_pin_code)
        pinLayout.showError(errorMessage)
    }

    override fun showEmpty() {
        loadingHelper.showEmpty()
    }

    override fun showContent() {
        loadingHelper.showContent()
    }

    override fun close() {
        closer.close()
    }
}
