package com.talnemex.v3.activity

import android.view.View
import android.widget.EditText
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.v3.activity.AuthTestSupport.newUser
import com.talnemex.v3.activity.AuthTestSupport.registerConfirmed
import org.junit.Test

class CurrentProfileTest : AuthTest() {

    /**
     * A signed-in user starts the app and taps the avatar in the drawer's header: the editor shows the current profile;
     * renamed there and left with back, the editor opened again from the header shows the new name.
     */
    @Test
    fun avatarOpensCurrentProfileEditorWhichShowsARename() {
        val user = newUser()
        registerConfirmed(server, user, "secret123")
        signIn(user, "secret123")
        val main = launch<MainScreenActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        main.findViewById<DrawerLayout>(R.id.drawer).openDrawer(GravityCompat.START, false)
        val name = user.substringBefore('@')
        waitUntil(30_000) { name in shownTexts(main.findViewById(R.id.menu_fragment)) }
        // The main screen pauses under the editor and resumes when the editor has closed, as the system does.
        val screen = launched.last()
        val open = { shown: String ->
            main.findViewById<View>(R.id.menu_fragment).findViewById<View>(R.id.avatar).performClick()
            follow(main, CurrentProfileEditorActivity::class.java).also { editor ->
                screen.pause()
                waitUntil { editor.findViewById<EditText>(R.id.nameInput).let { it.isShown && it.text.toString() == shown } }
            }
        }
        val editor = open(name)
        editor.findViewById<EditText>(R.id.nameInput).setText("Ann")
        editor.onBackPressed()
        waitUntil { editor.isFinishing }
        screen.resume()
        waitUntil(30_000) { "Ann" in shownTexts(main.findViewById(R.id.menu_fragment)) }
        open("Ann")
    }
}
