/*
 * Clicks the privacy policy link on the About screen and checks that it starts WebViewActivity
 * with a URL ending in "/docs/privacy".
 */
package com.talnemex.smartphone.screens.about

import android.content.Intent
import com.talnemex.externallink.WebViewActivity
import com.talnemex.smartphone.R
import com.talnemex.test.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AboutScreenTest : AppTest() {

    @Test
    fun privacyPolicyOpensInWebView() {
        val about = launch<AboutScreenActivity>()
        about.findViewById<android.view.View>(R.id.goToPrivacyPolicy).performClick()
        var next: Intent? = null
        // The assignment happens inside the condition because nextStartedActivity removes the
        // intent; it is read only once per poll.
        waitUntil { next = shadowOf(about).nextStartedActivity; next != null }
        assertEquals(WebViewActivity::class.java.name, next!!.component?.className)
        // The URL travels in the "urlKey" extra.
        assertTrue(next!!.getStringExtra("urlKey")!!.endsWith("/docs/privacy"))
    }
}
