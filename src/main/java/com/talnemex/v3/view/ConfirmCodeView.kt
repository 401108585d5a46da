/*
 * Drives the verification-code step. The Next button and the keyboard's Next action both pass the
 * typed code to the ErrorView presenter, and the resend button asks the presenter to clear the
 * error. Presenter callbacks update the resend label or the field error, or move on to the
 * new-password page.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.AuthMessages
import com.talnemex.utils.ViewBindings
import com.talnemex.v3.contract.ErrorView
import com.talnemex.v3.contract.NumericInputView
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.navigation.Router

class ConfirmCodeView(
    private val codeView: TextInputLayout,
    private val codeDescription: TextView,
    private val resendButton: Button,
    private val nextButton: Button,
    private val router: Router,
    activity: Activity,
    private val phoneOrEmail: String,
    private val usernameType: UserAvailabilityItem.Type
) : MvpView<ErrorView>(), NumericInputView {

    init {

        nextButton.setOnClickListener {
            presenter?.showErrorText(codeView.editText?.text.toString())
        }

        ViewBindings.clearFirstChildTopMargin(codeView, true)
        codeView.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) presenter?.showErrorText(codeView.editText?.text.toString())
            // Returning false lets the keyboard still run its default handling for the action
            // after the code has been passed on.
            false
        }

        codeDescription.setText(AuthMessages.getVerificationCodeMessage(usernameType, phoneOrEmail))

        resendButton.setOnClickListener {
            presenter?.hideError()
        }
    }

    override fun showTimestamp(timestamp: Long) {
        // The label embeds the remaining time through the string resource's format argument.
        // setLoading later restores the plain label.
        resendButton.setText(resources.getString(R.string.resend_security_code_after, timestamp))
    }

    override fun setLoading(enabled: Boolean) {
        resendButton.isEnabled = enabled
        resendButton.setText(resources.getString(R.string.resend_security_code))
    }

    override fun showCount(error: Int) {
        // The argument is a string resource id, resolved here before it is shown as the field's
        // error text.
        codeView.error = resources.getString(error)
    }

    override fun showTitles(phoneOrEmail: String, code: String) {
        router.showPasswordResetEnterNewPage(phoneOrEmail, code)
    }
}
