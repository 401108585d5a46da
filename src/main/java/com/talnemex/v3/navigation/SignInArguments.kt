/*
 * Writes the phone under "phone" and the flag under "return_to_main_page" into a Bundle; invoke
 * makes instances usable as (Bundle) -> Unit.
 */
package com.talnemex.v3.navigation

import android.os.Bundle

class SignInArguments(private val phone: String?, private val returnToMainWhenCompleted: Boolean) :
    (Bundle) -> Unit {

    fun putSignInArguments(bundle: Bundle) {
        bundle.putString("phone", phone)
        bundle.putBoolean("return_to_main_page", returnToMainWhenCompleted)
    }

    override fun invoke(bundle: Bundle) = putSignInArguments(bundle)
}
