/*
 * Treats the keyboard's Next action on the password field as finished input, passing its text to
 * the callback and reporting the action handled.
 */
package com.talnemex.v3.view.password

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

internal class PasswordEditorActionListener(
    val password: EditText,
    val onPasswordInputCompleted: (password: String) -> Unit
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action, Done included, returns false so default handling goes on.
        val isHandled = actionId == EditorInfo.IME_ACTION_NEXT
        if (isHandled) {
            password.text?.toString()?.let(onPasswordInputCompleted)
        }
        return isHandled
    }
}
