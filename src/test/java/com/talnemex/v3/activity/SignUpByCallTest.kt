/*
 * Robolectric test of signing up by phone and confirming by call. A class-wide setup serves a
 * config with phone registration, call confirmation and a number to call. The test reaches sign-up
 * from the drawer through the sign-in and password-reset screens, where a fresh number brings up a
 * dialog whose positive button leads on. The confirmation screen must show the number to call
 * before the backend replacement is told the call came in.
 */
package com.talnemex.v3.activity

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.talnemex.api.AuthManager
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.smartphone.screens.resetPasswordLogin.ResetPasswordLoginActivityV2
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.activity.AuthTestSupport.type
import com.talnemex.v3.items.AuthConfigItem
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The server's config signs up by phone and confirms the number by the user's call to the server's number. */
class SignUpByCallTest : AuthTest() {

    companion object {
        /**
         * The number the config names; the confirmation screen must show it.
         */
        const val NUMBER_TO_CALL = "+18005550199"

        @BeforeClass
        @JvmStatic
        fun phoneSignUpConfirmedByCall() = AuthTestSupport.setLoginForm(
            "registration_field_type" to "phone",
            "confirmation.phone_confirmation_type" to "call",
            "confirmation.phone_confirmation_number" to NUMBER_TO_CALL
        )
    }

    /** A new user signs up with a phone number; the app shows the number to call, and once the call is answered the user is signed in. */
    @Test
    fun signUpAndConfirmByCall() {
        // A phone number that varies per run: the last four digits are nanoTime modulo 10000,
        // padded with zeros, so 37 becomes 0037.
        val phone = "+1212555" + (System.nanoTime() % 10_000).toString().padStart(4, '0')
        val main = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        waitUntil { AuthConfigStore.config.phoneConfirmationType == AuthConfigItem.PhoneConfirmationType.CALL }
        main.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        waitUntil { "Sign in" in shownTexts(main.findViewById(R.id.menu_fragment)) }
        clickRow(main, "Sign in")
        val signIn = follow(main, SignInDefaultActivity::class.java)
        clickWhenReady(signIn, "Forgot your password?")
        val reset = follow(signIn, ResetPasswordLoginActivityV2::class.java)
        type(reset, phone)
        clickWhenReady(reset, "Next")
        // The reset screen answers the new number with a dialog, whose positive button is then
        // pressed.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val signUp = follow(reset, SignUpActivity::class.java)
        type(signUp, phone, "secret123")
        clickWhenReady(signUp, "Next")
        clickWhenReady(signUp, "Accept")
        val confirm: Activity = follow(signUp, ConfirmUserByPhoneCallScreenActivity::class.java)
        waitUntil { NUMBER_TO_CALL in shownTexts(confirm.window.decorView) }
        // check fails the test if the backend replacement does not accept a call from this phone.
        check(server.answerCallFrom(phone))
        // waitUntil is given 20_000 as its limit for the sign-in that follows the answered call.
        waitUntil(20_000) { AuthManager.isLoggedIn() }
    }
}
