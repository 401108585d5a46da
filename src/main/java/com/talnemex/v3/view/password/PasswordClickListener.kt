/*
 * Hands the field's current text to the completion callback on each click of the bound view.
 */
package com.talnemex.v3.view.password

import android.view.View
import android.widget.EditText

internal class PasswordClickListener(
    val password: EditText,
    val onPasswordInputCompleted: (password: String) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View?) {
        password.text?.toString()?.let(onPasswordInputCompleted)
    }
}
