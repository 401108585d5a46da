/*
 * Runs a web-based ad player in a WebView and keeps it in step with an ad state object. Callers
 * push state through setState, which shows or hides the web view and placeholder, loads the player
 * URL and sends maximize or minimize scripts. The page calls back through the "adHost" JavaScript
 * interface. getParams hands the page the active state's parameters as JSON. postEvent parses the
 * page's events and passes them on the main thread to the Active state's callbacks, to pause and
 * resume, or to link handling.
 */
package com.talnemex.ad

import android.view.View
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.analytics.adCloseEvent
import com.talnemex.analytics.adOpenEvent
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libcommonutils.MainThreadUtils
import com.talnemex.utils.TvLogger
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.ExtendedWebView
import androidx.core.view.isVisible
import app.ui.view.setGone
import app.ui.view.setVisible

class AdWebPlayerHolder(
    private val router: Router,
    private val webView: ExtendedWebView,
    private val placeholderView: View?,
    private val showWebViewOnState: Boolean
) {

    /**
     * Read from JavaScript bridge calls, which run off the main thread, and written on the main
     * thread, so writes must be visible across threads.
     */
    @Volatile
    private var state: AdPlayerState? = null

    init {
        // A page load error ends the whole ad sequence, the same as an "adError" event.
        webView.addErrorListener(object : ExtendedWebView.ErrorListener {
            override fun onError() {
                applyToAdState { onAdSequenceCompleted() }
            }
        })

        // Each navigation inside the page is routed to in-app link handling; returning true stops
        // the WebView from loading the URL itself.
        webView.setShouldOverrideUrlLoadingCallback { url ->
            handleRedirect(url, useExternalBrowser = false)
            true
        }

        // The page reaches JsInterface as window.adHost.
        webView.addJavascriptInterface(JsInterface(), "adHost")
    }

    /**
     * Runs the block only while the state is Active; in any other state, or before the first
     * setState, the event is dropped.
     */
    private fun applyToAdState(l: AdPlayerState.Active.() -> Unit) {
        (state as? AdPlayerState.Active)?.l()
    }

    private fun handleRedirect(url: String, useExternalBrowser: Boolean) {
        val activity = CurrentActivityTracker.getCurrentActivity()
        // With no current activity nothing happens, and the ad is not paused either.
        if (activity != null) {
            // Pauses first so the ad does not keep playing behind the opened content; playback
            // continues only through "assistedAutoplay" or resume().
            pauseAd()
            UrlContentHelper.showContentByUrl(
                activity = activity,
                url = url,
                forceWeb = useExternalBrowser,
                onLaunchWeblink = {
                    Analytics.trackAnalyticEvent(adOpenEvent())
                    AnalyticsTracker.trackDeepLink("Deeplink", ANALYTICS_PARAM_PREROLL, it)
                },
                onLaunchDeeplink = {
                    Analytics.trackAnalyticEvent(adOpenEvent())
                    AnalyticsTracker.trackDeepLink("Deeplink", ANALYTICS_PARAM_PREROLL, it)
                }
            )
        }
    }

    /**
     * Posted to the main thread because postEvent arrives on the JavaScript bridge thread; unknown
     * event names are ignored.
     */
    private fun dispatchAdEvent(event: String?, eventParams: AdUrl?) = MainThreadUtils.postToMainThread {
        when (event) {
            "adFinished" -> {
                Analytics.trackAnalyticEvent(adCloseEvent())
                applyToAdState {
                    onAdSequenceCompleted()
                }
            }
            "adError" -> applyToAdState { onAdSequenceCompleted() }
            "adItemStarted" -> applyToAdState { onAdChunkStarted() }
            "adItemFinished" -> applyToAdState { onAdChunkCompleted() }
            "adItemError" -> applyToAdState { onAdChunkCompleted() }
            "adClick" -> eventParams?.url?.let { handleRedirect(it, eventParams.useExternalBrowser ?: false) }
            "disableAdsClick" -> {
                pauseAd()
                router.showDisableAds()
            }
            "assistedAutoplay" -> resumeAd()
        }
    }

    private fun pauseAd() {
        (state as? AdPlayerState.Active)?.let {
            // Skipping an already paused ad means repeated calls send the pause script only once.
            if (!it.adsPaused) {
                TvLogger.logDebug(this, "pauseAd")
                webView.runScript("javascript:window.adClient.pause();")
                setState(it.copy(adsPaused = true))
            }
        }
    }

    /**
     * Returns false when not Active. The resume script and showWebView run on every call, but
     * onAdChunkStarted and the state change happen only when leaving a paused state.
     */
    private fun resumeAd(): Boolean {
        return (state as? AdPlayerState.Active)?.let {
            webView.runScript("javascript:window.adClient.resume();")
            showWebView()
            if (it.adsPaused) {
                it.onAdChunkStarted()
                setState(it.copy(adsPaused = false))
            }
            true
        } ?: false
    }

    private fun showWebView() {
        if (!webView.isVisible) {
            TvLogger.logDebug(this, "showWebView")
            webView.setVisible(true)
            webView.requestFocus()
        }
    }

    private fun setIdleState() {
        TvLogger.logDebug(this, "stopAd -> update(AdPlayerState.Idle())")
        setState(AdPlayerState.Idle())
    }

    fun pauseOrStopAd() {
        (state as? AdPlayerState.Active)?.let {
            // A still-loading ad cannot be paused, so it is dropped to Idle, which hides the web
            // view and clears its URL.
            if (!it.isLoading) {
                pauseAd()
            } else {
                setIdleState()
            }
        } ?: setIdleState()
    }

    fun resume() {
        resumeAd()
    }

    fun setState(state: AdPlayerState) {
        // A state equal to the current one is skipped, so reapplying it neither reloads the page
        // nor resends scripts.
        if (this.state == state) return

        val previousState = this.state
        this.state = state
        val activeState = state as? AdPlayerState.Active

        TvLogger.logDebugFormatted(this, state)

        if (activeState == null) {
            webView.setGone(true)
            webView.setUrl(null)
            placeholderView?.setVisible(false)
        } else {
            val previousActive = previousState as? AdPlayerState.Active

            // When this flag is false, the web view is shown later, once the page calls getParams.
            if (showWebViewOnState) {
                if (activeState.isLoading) webView.setGone(true) else showWebView()
            }
            placeholderView?.setVisible(activeState.isLoading)

            // Reloads only on a URL change, so copying Active with adsPaused set keeps the page
            // running.
            if (previousActive?.webPlayerUrl != activeState.webPlayerUrl) {
                webView.setUrl(activeState.webPlayerUrl)
            }
            // The first Active state always sends maximize or minimize; later ones do so only when
            // controlsVisible flips.
            if (previousActive == null || previousActive.controlsVisible != activeState.controlsVisible) {
                webView.runScript(if (activeState.controlsVisible) "javascript:window.adClient.maximize();" else "javascript:window.adClient.minimize();")
            }
        }
    }

    inner class JsInterface {
        private val gson = Gson()

        @JavascriptInterface
        fun getParams(): String? {

            // webView.post moves showWebView off the bridge thread onto the view's thread.
            if (!showWebViewOnState) {
                webView.post { showWebView() }
            }

            return try {
                // Outside Active, Gson turns the null parameters into "null". A successful call
                // marks the ad sequence as started.
                gson.toJson((state as? AdPlayerState.Active)?.webPlayerParams).also {
                    MainThreadUtils.postToMainThread { applyToAdState { onAdSequenceStarted() } }
                }
            } catch (e: Exception) {
                TvLogger.logErrorThrowable(this, e)
                MainThreadUtils.postToMainThread { applyToAdState { onAdSequenceCompleted() } }
                null
            }
        }

        @JavascriptInterface
        fun postEvent(event: String?, eventParams: String?) {
            TvLogger.logDebugFormatted(this, "postEvent", event, eventParams)

            // Malformed params become null, but the event is still dispatched, so events that need
            // no params still work.
            val adUrl: AdUrl? = eventParams?.let {
                try {
                    gson.fromJson(it, AdUrl::class.java)
                } catch (e: Exception) {
                    TvLogger.logErrorThrowable(this, e)
                    null
                }
            }

            dispatchAdEvent(event, adUrl)
        }
    }

    companion object {
        /**
         * Tags deep-link analytics from this player as preroll.
         */
        private const val ANALYTICS_PARAM_PREROLL = "preroll"
    }
}
