package com.talnemex.v3.activity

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
        clickRow(list, "Add profile")
        val create = follow(list, ProfileEditorActivity::class.java)
        type(create, "Kid")
        clickWhenReady(create, "Add profile")
        waitUntil { server.profileNamesOf(user).last() == "Kid" }
        clickWhenReady(create, "Switch to this profile")
        waitUntil { AuthManager.getCurrentProfileId() != first }
    }
}

