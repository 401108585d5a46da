/*
 * Carries the credentials and state for a code confirmation step: login and password as strings,
 * whether a code was already sent, whether to resend it on start, and the login type.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.UserAvailabilityItem

internal class UserConfirmationCodeArgs(
    val phoneOrEmail: String,
    val password: String,
    val codeSent: Boolean,
    val resendCodeOnStart: Boolean,
    val usernameType: UserAvailabilityItem.Type
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putUserConfirmationCodeArgs(p1)
    }
}

internal fun UserConfirmationCodeArgs.putUserConfirmationCodeArgs(bundle: Bundle): Unit = with(bundle) {
    putString("phone_or_email", phoneOrEmail)
    putString("password", password)
    putBoolean("code_sent", codeSent)
    putBoolean("resend_code_on_start", resendCodeOnStart)
    // The username type is serialized, unlike RentsByContentArgs, which stores its type by name.
    putSerializable("username_type", usernameType)
}
