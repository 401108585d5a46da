/*
 * Puts the phone number into a navigation Bundle under the "phone" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetPhoneConfirmByDialPageArgs(
    private val phone: String
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone", phone)
    }
}
