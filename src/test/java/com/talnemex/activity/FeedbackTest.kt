package com.talnemex.activity

import android.view.View
import android.webkit.WebView
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.restoreNetwork
import com.talnemex.smartphone.features.downloads.DownloadsTestSupport.setNetwork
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

    /** With the connection lost, the page gives way to the no-internet notice, and comes back with it. */
    @Test
    fun noInternetNoticeWhileOffline() {
        val activity = launch<FeedbackActivity>()
        val web = activity.findViewById<View>(R.id.webView)
        val notice = activity.findViewById<View>(R.id.noInternetView)
        try {
            setNetwork(null)
            waitUntil { notice.isShown && !web.isShown }
        } finally {
            restoreNetwork()
        }
        waitUntil { web.isShown && !notice.isShown }
    }
}
