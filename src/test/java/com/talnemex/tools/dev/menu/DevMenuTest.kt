/*
 * Checks that the developer menu unlocks through the command deep link and then opens with its
 * settings. The private helper sends a console command to DeeplinkStartActivity and collects every
 * screen it started. The test unlocks with a code built from the current time, asks for the menu
 * with "dm", and launches the DevMenuActivity intent it got.
 */
package com.talnemex.tools.dev.menu

import android.content.Intent
import android.net.Uri
import com.talnemex.activity.DeeplinkStartActivity
import com.talnemex.test.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

class DevMenuTest : AppTest() {

    /** Runs a console [command] as the app's talnemex://command/ link does; returns the screens it started. */
    private fun command(command: String): List<Intent> {
        // Uri.encode keeps a command with a space, such as "dm-enable 3alwo7", inside one path
        // segment of the link.
        val activity = launch<DeeplinkStartActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("talnemex://command/" + Uri.encode(command))))
        // Waiting for the link screen to finish means all the screens it starts are recorded
        // before they are read.
        waitUntil { activity.isFinishing }
        // Drains the app's started-activity queue until it returns null, so the list holds every
        // start in order, and is empty if nothing started.
        return generateSequence { shadowOf(app).nextStartedActivity }.toList()
    }

    @Test
    fun unlockCommandThenDmOpensDevMenu() {
        val now = Calendar.getInstance()
        // The hour plus the day lies between 1 and 54. At 14:00 on the 23rd it is 37, which makes
        // "3alwo7": the tens digit, then the ones digit.
        val code = now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.DAY_OF_MONTH)
        command("dm-enable ${code / 10}alwo${code % 10}")
        assertTrue(DevMenu.getInstance().isEnabled)

        // first throws if the command started no DevMenuActivity.
        val menu = command("dm").first { it.component?.className == DevMenuActivity::class.java.name }
        val screen = launch(DevMenuActivity::class.java, menu)
        val texts = shownTexts(screen.window.decorView)
        // The shown texts are the failure message, so a failing run shows what the screen had.
        assertTrue(texts.toString(), "General" in texts && "Server URL" in texts)
    }
}
