/*
 * Checks that text shared into SendToSTBActivity has its web link rewritten to the app's own
 * scheme. It also checks that the link is reported in a toast and that the activity finishes.
 */
package com.talnemex.activity

import android.content.Intent
import com.talnemex.test.AppTest
import com.talnemex.utils.WebContentLink
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class SendToSTBActivityTest : AppTest() {
    @Test
    fun sendsSharedLinkAsDeeplink() {
        val shared = "The Long Road (${WebContentLink.domain}/movies/the-long-road) on TV"
        val a = launch<SendToSTBActivity>(Intent(app, SendToSTBActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared))
        assertEquals("Sent to STB\ntalnemex://movies/the-long-road", ShadowToast.getTextOfLatestToast())
        assert(a.isFinishing)
    }
}
