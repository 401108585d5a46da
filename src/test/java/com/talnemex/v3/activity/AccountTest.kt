/*
 * Drives the account screens as a user would, against the mock server. Each test that needs its
 * own account makes one over HTTP, confirms it and signs in through the sign-in screen. It then
 * follows the screens each click starts, using AuthTest's follow. Results are checked on the
 * screen, on AuthManager, or on the server's stored data.
 */
package com.talnemex.v3.activity

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.talnemex.api.AuthManager
import com.talnemex.smartphone.R
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.registerConfirmed
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class AccountTest : AuthTest() {

    @Test
    fun changePassword() {
        // The nanoTime-based address gives each test an account no other test has made on the
        // shared server.
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val account = launch<AccountActivity>()
        clickWhenReady(account, "Change password")
        // With no class given, follow returns whatever screen starts next; the assertion then
        // checks which one it was.
        val change = follow(account)
        assertEquals(ChangePasswordActivity::class.java, change.javaClass)
        // type fills the shown fields in layout order: the current password goes in the first
        // field and the new one in the second.
        type(change, "secret123", "newpass456")
        clickWhenReady(change, "Change password")
        waitUntil { "Password changed" in shownTexts(change.window.decorView) }
        // Logging out and signing in with the new password proves that the server, not only the
        // form, took the change.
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
        // Leaving the editor with back is what sends the new name; the test waits until the server
        // lists "Ann" as the first profile name.
        waitUntil { server.profileNamesOf(user).first() == "Ann" }
    }

    /** A wrong current password is told on the form as such. */
    @Test
    fun changePasswordWithAWrongCurrentPassword() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val account = launch<AccountActivity>()
        clickWhenReady(account, "Change password")
        val change = follow(account, ChangePasswordActivity::class.java)
        type(change, "wrongpass1", "newpass456")
        clickWhenReady(change, "Change password")
        // The error is read from the TextInputLayout errors, not from the shown texts.
        waitUntil { "Wrong password" in AuthTestSupport.errors(change) }
    }

    /** Account → Account data: leaving with a change asks whether to save it; Save keeps it. */
    @Test
    fun leavingAccountDataWithAChangeOffersToSave() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val account = launch<AccountActivity>()
        clickWhenReady(account, "Account data")
        val data = follow(account, ManageAccountActivity::class.java)
        val city = data.findViewById<EditText>(R.id.city)
        // The form fills in asynchronously, so the city field is only typed into once it is shown.
        waitUntil { city.isShown }
        city.setText("Riverside")
        data.onBackPressed()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You have unsaved changes", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The positive button is the save choice; the screen must then finish on its own.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { data.isFinishing }
        clickWhenReady(account, "Account data")
        val again = follow(account, ManageAccountActivity::class.java)
        // A fresh screen loads its data again, so the test waits until the saved city appears.
        waitUntil { again.findViewById<EditText>(R.id.city).text.toString() == "Riverside" }
    }
}
