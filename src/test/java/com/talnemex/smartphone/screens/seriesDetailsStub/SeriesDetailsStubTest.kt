/*
 * Opens the series s-northern-station twice. First the stub activity is started by an explicit
 * intent, and the test waits for its director line. Then the SERIAL_DETAILS page opens with the
 * same id, and the test waits for the title and the episode texts.
 */
package com.talnemex.smartphone.screens.seriesDetailsStub

import android.content.Intent
import com.talnemex.app.Page
import com.talnemex.v3.entities.SignedInTest
import org.junit.Test

class SeriesDetailsStubTest : SignedInTest() {
    @Test
    fun showsSeriesWithItsEpisodes() {
        val stub = launch<SeriesDetailsStubActivity>(Intent(app, SeriesDetailsStubActivity::class.java).putExtra("id", "s-northern-station"))
        waitUntil { "Director: John Field" in shownTexts(stub.window.decorView) }
        val page = openPage(Page.SERIAL_DETAILS, mapOf("id" to "s-northern-station"))
        waitUntil { shownTexts(page.window.decorView).containsAll(listOf("Northern Station", "Season 1, episode 1", "Arrival", "The Storm")) }
    }
}
