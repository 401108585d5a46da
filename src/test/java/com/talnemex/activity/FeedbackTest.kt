package com.talnemex.activity

import android.webkit.WebView
import com.talnemex.smartphone.R
import com.talnemex.test.AppTest
import com.talnemex.widgets.ExtendedWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FeedbackTest : AppTest() {

    @Test
    fun sentTicketUploadsBugReportWithPresenterId() {
        val activity = launch<FeedbackActivity>()
        val web = activity.findViewById<ExtendedWebView>(R.id.webView).getChildAt(0) as WebView
        val page = shadowOf(web).lastLoadedUrl
        val hash = page.removePrefix("${server.baseUrl()}/feedback/")
        assertEquals(36, hash.length)

        shadowOf(web).webViewClient.onPageFinished(web, "${server.baseUrl()}/bug/sent/ticket/$hash")
        waitUntil { server.reportsOf(hash).isNotEmpty() }
        // Each earlier test's application in this JVM left its sender registered too: each sends the same report.
        assertEquals("log: dev_data, user_log_file", server.reportsOf(hash).first())
    }
}
