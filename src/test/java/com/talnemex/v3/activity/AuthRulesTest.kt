/*
 * Each test gives a screen values that the mock server rejects. It then checks both how the app
 * reacts and that nothing changed: no session, and no dropped PIN.
 */
package com.talnemex.v3.activity

import android.widget.TextView
import com.talnemex.api.AuthManager
import com.talnemex.smartphone.R
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.register
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Sign-in and the PIN screens refuse what the server refuses, with the app's messages. */
class AuthRulesTest : AuthTest() {

    @Test
    fun wrongPasswordIsRefused() {
        val screen = launch<SignInDefaultActivity>()
        type(screen, "demo@example.com", "wrong-password")
        clickWhenReady(screen, "Sign in")
        waitUntil { "Wrong email or password" in shownTexts(screen.window.decorView) }
        assertFalse(AuthManager.isLoggedIn())
    }

    @Test
    fun unconfirmedAccountIsSentToConfirmation() {
        val user = newUser()
        // register stops before confirmation, so the account exists but is unconfirmed.
        register(server, user, "secret123")
        val screen = launch<SignInDefaultActivity>()
        type(screen, user, "secret123")
        clickWhenReady(screen, "Sign in")
        // The first screen that sign-in starts must be the confirmation screen, and no session may
        // be opened.
        assertEquals(SignInUserNotConfirmedActivity::class.java, follow(screen).javaClass)
        assertFalse(AuthManager.isLoggedIn())
    }

    @Test
    fun wrongPinDoesNotDropIt() {
        val user = userWithPin("1234")
        val drop = launch<DropPinCodeActivity>()
        AuthTestSupport.pin(drop, "9999")
        // The error view becomes visible once the server has answered the wrong PIN.
        waitUntil { drop.findViewById<TextView>(R.id.error).isShown }
        // The server must still hold the PIN that userWithPin set.
        assertEquals("1234", server.pinOf(user))
    }
}
