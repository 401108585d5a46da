/*
 * Reacts to each edit of the password field by hiding the error view and enabling the accept
 * button once the length reaches minLength. Only afterTextChanged does any work.
 */
package com.talnemex.v3.view.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ui.activity.view.extensions.ViewUtils

class PasswordTextWatcher internal constructor(
    private val error: TextView,
    private val buttonAccept: View?,
    private val password: EditText,
    private val minLength: Int
) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {
        ViewUtils.setVisible(error, false)
        // This reads the field's own text rather than s, and a null text counts as length 0.
        buttonAccept?.isEnabled = password.text?.length ?: 0 >= minLength
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
