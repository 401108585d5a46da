/*
 * Puts phoneOrEmail into a Bundle under "phone_or_email"; usable directly as (Bundle) -> Unit.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class SignUpArguments(private val phoneOrEmail: String?) : (Bundle) -> Unit {

    fun putSignUpArguments(bundle: Bundle) {
        bundle.putString("phone_or_email", phoneOrEmail)
    }

    override fun invoke(bundle: Bundle) = putSignUpArguments(bundle)
}
