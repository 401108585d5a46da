/*
 * Wires an EditText as a password field. The accept button is enabled only at the configured
 * minimum length, and the field's hint and input type are set. Both the keyboard Next action and
 * an accept click pass the text to one completion callback. A PasswordTextWatcher keeps the button
 * and error view in step as the user types. The input type is computed once for the object and
 * shared by every field it binds.
 */
package com.talnemex.v3.view.password

import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talnemex.app.TvApplication
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.items.AuthConfigItem
import app.res.config.BooleanResources
import app.res.config.Plurals
import app.res.config.StringIds

object PasswordFieldHelper {

    // Digit-only password input is used for the implicit login form when the simple digit flow is enabled
    val inputType =
        if (AuthConfigStore.config.loginFormType == AuthConfigItem.LoginFormType.IMPLICIT
            && TvApplication.instance.resources.getBoolean(BooleanResources.use_digit_password_simple_flow)) {
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }

    fun bindPasswordField(
        password: EditText,
        error: TextView,
        buttonAccept: View?,
        onPasswordInputCompleted: (password: String) -> Unit,
        withSymbolsHint: Boolean = true
    ) {
        val resources = TvApplication.instance.resources
        val minLength = AuthConfigStore.config.passwordMinLength
        // The initial state is set here because the watcher reacts only to later edits. For
        // example, empty text with a minimum of 6 gives 0 >= 6, so the button is disabled.
        buttonAccept?.isEnabled = password.text?.length ?: 0 >= minLength
        password.addTextChangedListener(
            PasswordTextWatcher(
                error,
                buttonAccept,
                password,
                minLength
            )
        )

        if (withSymbolsHint) {
            // With minLength 6, the plural form for 6 is formatted into the
            // password_with_n_symbols string.
            password.hint = resources.getString(
                StringIds.password_with_n_symbols,
                resources.getQuantityString(
                    Plurals.symbols,
                    minLength,
                    minLength
                )
            )
        } else {
            password.setHint(StringIds.password)
        }
        password.inputType = inputType
        password.setOnEditorActionListener(
            PasswordEditorActionListener(
                password,
                onPasswordInputCompleted
            )
        )
        // With no accept button, only the keyboard Next action completes input.
        buttonAccept?.setOnClickListener(PasswordClickListener(password, onPasswordInputCompleted))
    }
}
