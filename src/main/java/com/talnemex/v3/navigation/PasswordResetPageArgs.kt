/*
 * Puts the phone or email into a navigation Bundle under "phone_or_email".
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetPageArgs(
    private val phoneOrEmail: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone_or_email", phoneOrEmail)
    }
}
