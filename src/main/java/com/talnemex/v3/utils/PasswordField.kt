/*
 * Wraps a text input presenter for a password and checks it against a minimum length read once
 * from the auth config at construction. Completion events from the presenter are passed to the
 * caller's callback. When the presenter reports invalid input, the field tolerates an empty
 * password and shows only the too-short error.
 */
package com.talnemex.v3.utils

import android.content.res.Resources
import app.res.config.Plurals
import app.res.config.StringIds
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.presenter.TextInputPresenter

class PasswordField(private val resources: Resources, onTextChanged: () -> Unit) {
    private val minLength: Int = AuthConfigStore.config.passwordMinLength

    val passwordPresenter = TextInputPresenter(PasswordCallback(onTextChanged))

    var password: String
        get() = passwordPresenter.text
        set(value) {
            passwordPresenter.setText(value)
        }

    init {
        passwordPresenter.setListener(object : TextInputPresenter.ValidityListener {
            override fun onValidityChanged(isValid: Boolean) {
                // Passing false accepts a blank field, so only a non-blank password shorter than
                // minLength reaches validatePassword here, which then shows the length error.
                if (!isValid && !isPasswordValid(false)) validatePassword()
            }
        })
    }

    /**
     * The minimum length both selects the plural form and fills it in, and that phrase is then
     * inserted into the length message.
     */
    private fun showLengthError() =
            passwordPresenter.showErrorMessage(resources.getString(StringIds.password_should_contains_n_symbols,
                    resources.getQuantityString(Plurals.symbols, minLength, minLength)))

    // An empty password counts as valid only when requireNotEmpty is false.
    fun isPasswordValid(requireNotEmpty: Boolean = true) = (password.isBlank() && !requireNotEmpty) || (password.isNotBlank() && password.length >= minLength)


    /**
     * Shows at most one error, and blank takes priority over short. A long enough password shows
     * nothing, and no earlier error is cleared here.
     */
    fun validatePassword() {
        when {
            password.isBlank() -> passwordPresenter.showErrorMessage(resources.getString(StringIds.empty_password_error))
            password.length < minLength -> showLengthError()
        }
    }

    private class PasswordCallback(private val onTextChanged: () -> Unit) : TextInputPresenter.CompletionListener {
        override fun onComplete() {
            onTextChanged()
        }
    }
}
