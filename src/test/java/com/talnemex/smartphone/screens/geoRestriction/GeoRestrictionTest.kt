/*
 * Checks that when the test server reports the country unavailable, a deep link into the app
 * starts the geo-restriction screen, which shows a not-available message.
 */
package com.talnemex.smartphone.screens.geoRestriction

import android.content.Intent
import android.net.Uri
import com.talnemex.activity.DeeplinkStartActivity
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class GeoRestrictionTest : AppTest() {

    @Test
    fun unavailableCountryShowsGeoRestrictionPage() {
        server.setCountryAvailable(false)
        // The finally block makes the country available again even if a step fails, so later tests
        // using the same server aren't blocked.
        try {
            launch<DeeplinkStartActivity>(Intent(Intent.ACTION_VIEW, Uri.parse("talnemex://about")))
            var next: Intent? = null
            waitUntil { next = shadowOf(app).nextStartedActivity; next != null }
            assertEquals(GeoRestrictionActivity::class.java.name, next!!.component?.className)

            val page = launch(GeoRestrictionActivity::class.java, next!!)
            waitUntil { shownTexts(page.window.decorView).any { it.contains("not available", ignoreCase = true) } }
        } finally {
            server.setCountryAvailable(true)
        }
    }
}
