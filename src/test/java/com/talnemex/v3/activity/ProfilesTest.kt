/*
 * Robolectric test of adding a profile: a confirmed user signs in, adds a profile named Kid from
 * the profiles list and switches to it. The test checks the names the backend replacement stored
 * and the current profile id in AuthManager, which must differ from the id read before the switch.
 */
package com.talnemex.v3.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.talnemex.api.AuthManager
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.registerConfirmed
import com.talnemex.v3.activity.AuthTestSupport.type
import org.junit.Test

class ProfilesTest : AuthTest() {

    @Test
    fun addProfileAndSwitchToIt() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val first = AuthManager.getCurrentProfileId()
        val list = launch<ProfilesListActivity>()
        // The list shows, and its loading spinner goes, once the profiles have come.
        waitUntil { "Add profile" in shownTexts(list.window.decorView) && !spinnerShown(list.window.decorView) }
        clickRow(list, "Add profile")
        val create = follow(list, ProfileEditorActivity::class.java)
        type(create, "Kid")
        clickWhenReady(create, "Add profile")
        waitUntil { server.profileNamesOf(user).last() == "Kid" }
        clickWhenReady(create, "Switch to this profile")
        waitUntil { AuthManager.getCurrentProfileId() != first }
    }

    /**
     * Recursive: true only when a shown ProgressBar lies in the tree under v. isShown is checked
     * first, so a hidden view ends the search of its whole subtree.
     */
    private fun spinnerShown(v: View): Boolean =
        v.isShown && (v is ProgressBar || v is ViewGroup && (0 until v.childCount).any { spinnerShown(v.getChildAt(it)) })
}

