/*
 * Drives DeeplinkStartActivity with VIEW intents and checks which screen, page action and extras
 * each link resolves to.
 */
package com.talnemex.deeplink

import android.content.Intent
import android.net.Uri
import com.talnemex.activity.DeeplinkStartActivity
import com.talnemex.app.Page
import com.talnemex.smartphone.screens.about.AboutScreenActivity
import com.talnemex.smartphone.screens.main.MainScreenActivity
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DeeplinkTest : AppTest() {

    /** Taps [link] as a link outside the app would, and returns the screen it opens. */
    private fun open(link: String): Intent {
        // Drains intents started before this link, so the intent returned below is the one this
        // link started.
        while (shadowOf(app).nextStartedActivity != null) Unit
        val activity = launch<DeeplinkStartActivity>(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // Waiting until the start activity finishes gives it time to start its target screen.
        waitUntil { activity.isFinishing }
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun linksOpenTheirPages() {
        assertEquals(AboutScreenActivity::class.java.name, open("talnemex://about").component?.className)

        val movie = open("talnemex://movies/m-long-road")
        assertEquals(MainScreenActivity::class.java.name, movie.component?.className)
        // A movie link opens the main screen on the movie details page, with the path segment as
        // the id extra.
        assertEquals(Page.MOVIE_DETAILS, movie.action)
        assertEquals("m-long-road", movie.getStringExtra("id"))

        val play = open("talnemex://channels/ch-sport?autoplay=true")
        assertEquals(Page.MAIN_PLAYER, play.action)

        val search = open("talnemex://search?search=harbor")
        assertEquals(Page.SEARCH, search.action)
        // The search query parameter is passed on as the query extra.
        assertEquals("harbor", search.getStringExtra("query"))

        // A path that matches no route falls back to resuming the main screen, with no id extra.
        val unknown = open("talnemex://no/such/route")
        assertEquals(Page.RESUME_MAIN, unknown.action)
        assertTrue(unknown.extras?.getString("id") == null)
    }
}
