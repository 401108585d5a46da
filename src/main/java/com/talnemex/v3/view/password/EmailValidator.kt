/*
 * Checks a string against Android's built-in email address pattern.
 */
package com.talnemex.v3.view.password

import android.util.Patterns

object EmailValidator {
    fun isValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
