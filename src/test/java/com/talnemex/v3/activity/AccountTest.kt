package com.talnemex.v3.activity

import com.talnemex.api.AuthManager
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.registerConfirmed
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountTest : AuthTest() {

    @Test
    fun changePassword() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val account = launch<AccountActivity>()
        clickWhenReady(account, "Change password")
        val change = follow(account)
        assertEquals(ChangePasswordActivity::class.java, change.javaClass)
        type(change, "secret123", "newpass456")
        clickWhenReady(change, "Change password")
        waitUntil { "Password changed" in shownTexts(change.window.decorView) }
        AuthManager.logout()
        signIn(user, "newpass456")
        assertTrue(AuthManager.isLoggedIn())
    }

    @Test
    fun signOut() {
        signIn()
        val account = launch<AccountActivity>()
        clickWhenReady(account, "Sign out")
        waitUntil { !AuthManager.isLoggedIn() }
    }

    @Test
    fun changeName() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val list = launch<ProfilesListActivity>()
        clickRow(list, user.substringBefore("@"))
        val editor = follow(list, ProfileEditorActivity::class.java)
        type(editor, "Ann")
        editor.onBackPressed()
        waitUntil { server.profileNamesOf(user).first() == "Ann" }
    }
}
