/*
 * Stores the phone or email under "phone", plus the optional code, which is written even when
 * null.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

internal class PasswordResetEnterNewPageArgs(
    private val phoneOrEmail: String,
    private val code: String?
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("phone", phoneOrEmail)
        bundle.putString("code", code)
    }
}
