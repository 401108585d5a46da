/*
 * Robolectric test of resetting a forgotten password end to end. It goes from the default sign-in
 * screen through the reset-login, code and new-password screens, then signs in with the new
 * password. Each step types into the current activity, clicks a labelled button and follows the
 * activity it starts, checking the class where one is expected.
 */
package com.talnemex.v3.activity

import com.talnemex.api.AuthManager
import com.talnemex.smartphone.screens.resetPasswordLogin.ResetPasswordLoginActivityV2
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.registerConfirmed
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ResetPasswordTest : AuthTest() {

    @Test
    fun resetForgottenPassword() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        val signIn = launch<SignInDefaultActivity>()
        type(signIn, user)
        clickWhenReady(signIn, "Forgot your password?")
        val login = follow(signIn)
        assertEquals(ResetPasswordLoginActivityV2::class.java, login.javaClass)
        clickWhenReady(login, "Next")
        val code = follow(login, ResetPasswordConfirmByCodeScreenActivity::class.java)
        // The code is read from the backend replacement for this user; a null there fails the test
        // at the !!.
        type(code, server.lastCodeFor(user)!!)
        clickWhenReady(code, "Next")
        val newPassword = follow(code, ResetPasswordEnterNewScreenActivity::class.java)
        type(newPassword, "newpass456")
        clickWhenReady(newPassword, "Done")
        val again = follow(newPassword)
        type(again, user, "newpass456")
        clickWhenReady(again, "Sign in")
        waitUntil { AuthManager.isLoggedIn() }
        assertTrue(again.isFinishing || AuthManager.isLoggedIn())
    }
}
