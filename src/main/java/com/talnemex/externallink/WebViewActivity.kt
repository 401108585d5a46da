/*
 * Shows one web page in a WebView with an optional toolbar and a progress bar. It is fed by the
 * "urlKey" and "titleKey" extras set in UrlContentHelper.openInWebView. onCreate sets up the
 * settings, toolbar and clients before calling loadUrl, so the user agent from UrlContentHelper
 * applies to the first request. http and https navigations stay inside the WebView, while other
 * schemes go to UrlContentHelper.openDeeplink. The back key walks the WebView history before
 * closing the activity.
 */
package com.talnemex.externallink

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.talnemex.utils.TvLogger
import java.util.concurrent.TimeUnit

class WebViewActivity : Activity() {
    private var title: String? = null

    private fun setToolbarTitle(title: String?) {
        this.title = title
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = title
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.webView)
        if (webView.canGoBack()) {
            // Back first steps through pages visited inside the WebView.
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        // A blank title counts as absent, so the page's own title is shown instead.
        val customTitle = intent?.getStringExtra("titleKey")
            ?.takeIf { it.isNotBlank() }
        val showToolbarOnWebView = resources.getBoolean(R.bool.lel_show_web_view_toolbar)

        findViewById<WebView>(R.id.webView).settings.apply {
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            builtInZoomControls = false
            domStorageEnabled = true
            // Only a non-null agent replaces the WebView default.
            UrlContentHelper.getUserAgent()?.apply {
                userAgentString = this
            }
        }

        findViewById<Toolbar>(R.id.toolbar).apply {
            visibility = if (showToolbarOnWebView) View.VISIBLE else View.GONE;
            setNavigationIcon(R.drawable.ic_close_web_view)
            setNavigationOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // The isFinishing check keeps repeated taps from calling finish again.
                        if (!isFinishing) finish()
                    }
                }
            )
        }

        // Until a page title arrives, the toolbar shows the activity's own title.
        setToolbarTitle(customTitle ?: getTitle()?.toString())

        findViewById<WebView>(R.id.webView).apply {
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, progress: Int) {
                    super.onProgressChanged(view, progress)
                    this@WebViewActivity.findViewById<ProgressBar>(R.id.progressView).apply {
                        setProgress(progress)
                        // Progress runs from 0 to 100, and the bar hides once it reaches 100.
                        visibility = if (progress < 100) View.VISIBLE else View.GONE
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A title passed by the caller is never overwritten by page titles.
                    if (customTitle == null) {
                        setToolbarTitle(title)
                    }
                }
            }
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    if (url != null) {
                        TvLogger.logDebugFormatted(this, "shouldOverrideUrlLoading", url)
                        // Returning false lets the WebView load web URLs itself.
                        if (UrlContentHelper.isHttpUrl(url)) return false
                        // Non-web links open externally, at most once per redirect interval
                        val now = System.currentTimeMillis()
                        // For example, a deeplink at 0 ms that opens sets lastRedirectTime. A
                        // second one at 3000 ms is skipped, and one at 6000 ms is tried. A failed
                        // attempt leaves the timestamp unchanged, so the next one is tried at
                        // once.
                        if (now - lastRedirectTime > redirectInterval) {
                            if (UrlContentHelper.openDeeplink(
                                    this@WebViewActivity,
                                    url,
                                    this@WebViewActivity.findViewById(R.id.webView)
                                )
                            ) lastRedirectTime = now
                        }
                        // Non-web URLs are always consumed, even when skipped or failed, so the
                        // WebView never tries to load them.
                        return true
                    }
                    return false
                }
            }
        }
        findViewById<WebView>(R.id.webView).loadUrl(intent.getStringExtra("urlKey"))
    }

    /**
     * Starting at 0 means the first deeplink is never throttled.
     */
    private var lastRedirectTime: Long = 0
    private val redirectInterval = TimeUnit.SECONDS.toMillis(5)
}
