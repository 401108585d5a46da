/*
 * Robolectric test that the simple sign-in form is used when the served auth config has the
 * implicit login form type. It opens the main screen from the launcher intent, waits until
 * AuthConfigStore holds that type, then opens the drawer and follows its Sign in row to
 * SignInSimpleActivity.
 */
package com.talnemex.v3.activity

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.talnemex.api.AuthManager
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.utils.AuthConfigStore
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.registerConfirmed
import com.talnemex.v3.items.AuthConfigItem
import org.junit.BeforeClass
import org.junit.Test

/** The server's config asks for the simple sign-in form (login_form_type "implicit"). */
class SignInSimpleTest : AuthTest() {

    companion object {
        /**
         * Runs once before any test of the class, and so before any activity is launched.
         */
        @BeforeClass
        @JvmStatic
        fun implicitLoginForm() = AuthTestSupport.setLoginForm("login_form_type" to "implicit")
    }

    /** The drawer's "Sign in" opens the simple form: the user types the login and the password and signs in. */
    @Test
    fun signInWithSimpleForm() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        val main = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The drawer's Sign in row is followed only after AuthConfigStore holds the implicit type.
        waitUntil { AuthConfigStore.config.loginFormType == AuthConfigItem.LoginFormType.IMPLICIT }
        // false opens the drawer without animation, so its rows are in place at once.
        main.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        waitUntil { "Sign in" in shownTexts(main.findViewById(R.id.menu_fragment)) }
        clickRow(main, "Sign in")
        val form = follow(main, SignInSimpleActivity::class.java)
        AuthTestSupport.type(form, user, "secret123")
        clickWhenReady(form, "Sign in")
        waitUntil { AuthManager.isLoggedIn() && form.isFinishing }
    }
}
