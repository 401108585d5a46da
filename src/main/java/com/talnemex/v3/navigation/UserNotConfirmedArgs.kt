/*
 * Carries the login, password and login type for a not-yet-confirmed user, using the same keys as
 * UserConfirmationCodeArgs but without the code flags.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.UserAvailabilityItem

internal class UserNotConfirmedArgs(
    val phoneOrEmail: String,
    val password: String,
    val usernameType: UserAvailabilityItem.Type
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putUserNotConfirmedArgs(p1)
    }
}

internal fun UserNotConfirmedArgs.putUserNotConfirmedArgs(bundle: Bundle): Unit = with(bundle) {
    putString("phone_or_email", phoneOrEmail)
    putString("password", password)
    putSerializable("username_type", usernameType)
}
