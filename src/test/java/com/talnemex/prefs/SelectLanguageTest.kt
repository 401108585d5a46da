/*
 * Checks that the language chosen in Settings survives an app restart. The test opens Settings
 * from the main screen and picks the second language in the dialog. It then lets the app try to
 * exit while a security manager turns the exit into an exception. Next it reads the relaunch
 * intent the app left behind. Finally it attaches a fresh TvApplication to the same base context
 * and checks the locale that application comes up with.
 */
package com.talnemex.prefs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import com.talnemex.activity.SettingsActivity
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.screens.main.MainScreenAppTest
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

class SelectLanguageTest : MainScreenAppTest() {

    /**
     * Settings → Select language offers the two languages; choosing the other one restarts the app (its relaunch
     * intent, then the exit, which this JVM refuses), and the restarted application's configuration carries it.
     */
    @Test
    fun chosenLanguageIsKeptForTheRestartedApp() {
        val main = startMainScreen()
        openMenuPage(main, "Settings")
        var next: Intent? = null
        // nextStartedActivity removes the intent from the shadow's queue, so it is kept the moment
        // it appears; reading it again would return null.
        waitUntil { shadowOf(main).nextStartedActivity?.also { next = it } != null }
        val settings: Activity = launch(SettingsActivity::class.java, next!!)
        val preferences = settings.findViewById<ListView>(android.R.id.list)
        waitUntil { preferences.childCount > 0 }
        // This is the index of the first visible row that shows "Select language"; first throws if
        // no row shows it, which fails the test.
        val row = (0 until preferences.childCount).first { "Select language" in shownTexts(preferences.getChildAt(it)) }
        preferences.performItemClick(preferences.getChildAt(row), row, preferences.getItemIdAtPosition(row))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val languages = dialog.listView
        assertEquals(listOf("English", "Русский"), (0 until languages.adapter.count).map { languages.adapter.getItem(it).toString() })
        // Position 1 is "Русский", the second entry the assertion above pinned, so the expected
        // locale after the restart is "ru".
        languages.performItemClick(languages.adapter.getView(1, null, languages), 1, 1L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The condition is never true, so the wait only lets pending work run; the app's
        // System.exit(0) then throws "exit 0" out of waitUntil, and runCatching hands that
        // exception back instead of failing.
        val exit = refusingExit { runCatching { waitUntil(3_000) { false } }.exceptionOrNull() }
        assertEquals("exit 0", exit?.message)
        val restart = shadowOf(app).nextStartedActivity
        // The restart must point at the package's own launcher activity, compared by component
        // only.
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, restart.component)
        // The mask checks that CLEAR_TASK is set whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // The new process's application, attached as the system attaches it, over the same stored preferences.
        val restarted = TvApplication()
        // Application.attach is hidden, so it is called by reflection; it runs TvApplication's
        // attachBaseContext with app.baseContext, whose preferences hold the saved language.
        ReflectionHelpers.callInstanceMethod<Unit>(restarted, "attach", ClassParameter.from(Context::class.java, app.baseContext))
        assertEquals("ru", restarted.resources.configuration.locales[0].language)
    }

    /** Runs [block] while this JVM refuses System.exit, with a SecurityException that names the status. */
    private fun <T> refusingExit(block: () -> T): T {
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
            // Every other check is allowed, so the test can restore the previous manager
            // (setSecurityManager itself asks the current manager) and nothing else in the app is
            // refused.
            override fun checkPermission(perm: Permission) = Unit
        })
        try {
            return block()
        } finally {
            // The manager is restored even when block throws, so later tests in this JVM can exit
            // normally.
            System.setSecurityManager(before)
        }
    }
}
