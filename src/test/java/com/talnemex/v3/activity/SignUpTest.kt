package com.talnemex.v3.activity

import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

class SignUpTest : AuthTest() {

    @Test
    fun signUpAndGetConfirmationCode() {
        val user = newUser()
        val signUp = launch<SignUpActivity>()
        type(signUp, user, "secret123")
        clickWhenReady(signUp, "Next")
        clickWhenReady(signUp, "Accept")
        val confirm = follow(signUp)
        assertEquals(ConfirmUserByCodeScreenActivity::class.java, confirm.javaClass)
        assertNotNull(server.lastCodeFor(user))
    }
}
