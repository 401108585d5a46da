/*
 * Robolectric test of signing up a new user. After the terms are accepted, the next activity must
 * be the code confirmation screen. Typing the code the backend replacement issued for that user
 * signs the user in.
 */
package com.talnemex.v3.activity

import com.talnemex.api.AuthManager
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Test

class SignUpTest : AuthTest() {

    @Test
    fun signUpAndConfirmWithCode() {
        val user = newUser()
        val signUp = launch<SignUpActivity>()
        type(signUp, user, "secret123")
        clickWhenReady(signUp, "Next")
        clickWhenReady(signUp, "Accept")
        val confirm = follow(signUp)
        assertEquals(ConfirmUserByCodeScreenActivity::class.java, confirm.javaClass)
        type(confirm, server.lastCodeFor(user)!!)
        clickWhenReady(confirm, "Next")
        waitUntil { AuthManager.isLoggedIn() }
    }
}
