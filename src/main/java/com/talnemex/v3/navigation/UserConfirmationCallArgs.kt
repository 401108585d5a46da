/*
 * Invoking it carries the phone number and password for a call-based confirmation step under
 * "phone" and "password".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class UserConfirmationCallArgs(
    val phone: String,
    val password: String
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putUserConfirmationCallArgs(p1)
    }
}

internal fun UserConfirmationCallArgs.putUserConfirmationCallArgs(bundle: Bundle): Unit = with(bundle) {
    putString("phone", phone)
    putString("password", password)
}
