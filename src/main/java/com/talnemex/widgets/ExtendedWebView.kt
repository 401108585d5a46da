/*
 * Wraps a WebView in a FrameLayout, configures it once at construction, and turns the WebView and
 * Chrome client callbacks into calls on four listener lists. Page finish, load errors, progress
 * and title events pass from the client objects through the notify methods to the listeners, and
 * progress and title are also cached in readable properties. If creating the WebView throws, the
 * inner view is null and every method that touches it does nothing. Visibility changes pause and
 * resume the inner view, and the choice to intercept a URL is handed to a settable callback.
 */
package com.talnemex.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.res.config.R
import com.talnemex.app.TvApplication
import com.talnemex.libcommonutils.html.showTextAsHtml
import com.talnemex.utils.OfflineModeManager
import com.talnemex.utils.TvLogger

class ExtendedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val pageFinishedListeners = ArrayList<PageFinishedListener>()
    private val errorListeners = ArrayList<ErrorListener>()
    private val progressListeners = ArrayList<ProgressListener>()
    private val titleListeners = ArrayList<TitleListener>()
    /**
     * The callback's null result and the default both count as false, so the WebView loads the URL
     * itself unless the callback returns true.
     */
    private var shouldOverrideUrlLoadingCallback: (url: String) -> Boolean? = { false }
    /**
     * Last progress value reported by the Chrome client, 0 until the first report.
     */
    var pageProgress = 0
        private set
    var pageTitle: String? = null
        private set
    private val javascriptInterfaces = HashMap<String, Any>()

    /**
     * Nullable because createWebView returns null when the WebView constructor throws; every later
     * use goes through a null check.
     */
    private val webView = createWebView(context)
    /**
     * Starts true, so the first VISIBLE report triggers onResume rather than being ignored.
     */
    private var hidden = true

    init {
        webView?.let { webView ->
            addView(webView)
            val settings = webView.settings
            settings.javaScriptEnabled = true
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.mediaPlaybackRequiresUserGesture = false
            }

            val userAgent = TvApplication.instance.userAgent.userAgent
            if (!TextUtils.isEmpty(userAgent)) {
                settings.userAgentString = userAgent
            }

            webView.webChromeClient = createWebChromeClient()
            webView.webViewClient = createWebViewClient()
        }
    }

    private fun createWebViewClient() = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            notifyPageFinished(url)
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Timeouts and failed host lookups switch the app to offline mode before the error
            // listeners run; other error codes only notify.
            if (listOf(WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_HOST_LOOKUP).contains(errorCode)) {
                OfflineModeManager.onOfflineDetected()
            }
            notifyError(description)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null URL is never intercepted.
            return url?.let { shouldOverrideUrlLoadingCallback(it) } ?: false
        }
    }

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    private fun createWebChromeClient() = object : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            pageProgress = newProgress
            notifyProgressChanged(newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            pageTitle = title
            notifyTitleChanged(title)
        }

        // console output goes to the app logger instead of the default WebView log
        override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
            // Returning true marks the message as handled.
            TvLogger.logDebug(this, "C: " + cm.message())
            return true
        }

        // Renders the poster drawable into a bitmap at its intrinsic size; a missing drawable, or
        // any throw such as createBitmap rejecting a non-positive size, falls back to the default
        // poster.
        override fun getDefaultVideoPoster() = try {
            ContextCompat.getDrawable(context, R.drawable.ic_video_poster)
                    ?.let { drawable ->
                        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
                                .apply {
                                    val canvas = Canvas(this)
                                    drawable.setBounds(0, 0, canvas.width, canvas.height)
                                    drawable.draw(canvas)
                                }
                    }
        } catch (e: Throwable) {
            null
        } ?: super.getDefaultVideoPoster()

    }

    fun addPageFinishedListener(callback: (String) -> Unit) {
        pageFinishedListeners.add(PageFinishedAdapter(callback))
    }

    fun addErrorListener(listener: ErrorListener) {
        errorListeners.add(listener)
    }

    fun addProgressListener(listener: ProgressListener) {
        progressListeners.add(listener)
    }

    fun addTitleListener(listener: TitleListener) {
        titleListeners.add(listener)
    }

    fun goBack(): Boolean {
        // Returns false both when there is no history and when the WebView could not be created.
        return if (webView?.canGoBack() == true) {
            webView.goBack()
            true
        } else false
    }

    /**
     * The description is only logged; listeners are called without it.
     */
    fun notifyError(description: String?) {
        TvLogger.logDebugFormatted(this@ExtendedWebView, "page error:", description)
        errorListeners.forEach { it.onError() }
    }

    fun notifyPageFinished(url: String) {
        TvLogger.logDebugFormatted(this@ExtendedWebView, "page finished:", url)
        pageFinishedListeners.forEach { it.onPageFinished(url) }
    }

    fun notifyProgressChanged(progress: Int) {
        TvLogger.logDebugFormatted(this@ExtendedWebView, "progressView changed:", progress)
        progressListeners.forEach { it.onProgressChanged(progress) }
    }

    fun notifyTitleChanged(title: String?) {
        TvLogger.logDebugFormatted(this@ExtendedWebView, "title changed:", title)
        titleListeners.forEach { it.onTitleChanged(title) }
    }

    fun runScript(script: String) {
        TvLogger.logDebugFormatted(this@ExtendedWebView, "runScript:", script)
        // The script string is passed to loadUrl unchanged.
        webView?.loadUrl(script)
    }

    /**
     * Pauses or resumes the WebView only on a change between shown and not shown, so repeated
     * reports of the same state do nothing.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        val hide = visibility != View.VISIBLE
        if (hidden != hide) {
            TvLogger.logDebug(this@ExtendedWebView, "onVisibilityChanged(hide = $hide)")
            webView?.let { if (hide) it.onPause() else it.onResume() }
            hidden = hide
        }
    }


    fun addJavascriptInterface(handler: Any, name: String) {
        webView?.let { webView ->
            val oldValue = javascriptInterfaces[name]
            // Skips only when this exact instance is already registered under the name; a
            // different handler under the same name is registered again and replaces the map
            // entry.
            if (oldValue == null || oldValue !== handler) {
                javascriptInterfaces[name] = handler
                webView.addJavascriptInterface(handler, name)
            }
        }
    }

    fun copyToClipboard(text: String) = webView?.showTextAsHtml(text)

    fun setShouldOverrideUrlLoadingCallback(callback: (url: String) -> Boolean?) {
        shouldOverrideUrlLoadingCallback = callback
    }

    fun setUrl(url: String?) {
        webView?.let { webView ->
            val normalizedUrl = url?.takeIf { it.isNotEmpty() }
                    ?: "about:blank"

            // Loads only when the target differs from the current URL, so repeating the same URL
            // does not reload the page.
            if (webView.url != normalizedUrl) {
                TvLogger.logDebugFormatted(this@ExtendedWebView, "set new url:", normalizedUrl)
                webView.loadUrl(normalizedUrl)
            }

        }
    }

    /**
     * Lets a plain lambda sit in the same list as interface listeners.
     */
    private class PageFinishedAdapter(private val callback: (String) -> Unit) : PageFinishedListener {
        override fun onPageFinished(url: String) {
            callback(url)
        }
    }

    interface PageFinishedListener {
        fun onPageFinished(url: String)
    }

    interface ErrorListener {
        fun onError()
    }

    interface ProgressListener {
        fun onProgressChanged(progress: Int)
    }

    interface TitleListener {
        fun onTitleChanged(title: String?)
    }

    companion object {
        /**
         * Catches Exception from the constructor, logs it, and yields null instead of crashing the
         * view's construction.
         */
        private fun createWebView(context: Context) = try {
            WebView(context)
        } catch (e: Exception) {
            TvLogger.logErrorThrowable(context, e)
            null
        }
    }
}
