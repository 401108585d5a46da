/*
 * Robolectric test that the default sign-in screen, given a demo login and password, finishes and
 * leaves AuthManager signed in.
 */
package com.talnemex.v3.activity

import com.talnemex.api.AuthManager
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertTrue
import org.junit.Test

class SignInTest : AuthTest() {

    @Test
    fun signIn() {
        val screen = launch<SignInDefaultActivity>()
        type(screen, "demo@example.com", "demo1234")
        clickWhenReady(screen, "Sign in")
        waitUntil { screen.isFinishing }
        assertTrue(AuthManager.isLoggedIn())
    }
}
