/*
 * Routes URLs to the right viewer. http and https links go to the in-app WebViewActivity, a Custom
 * Tab or an external browser. Other schemes are treated as deeplinks and sent to a matching app or
 * to a market page. Most entry points parse the string with Uri.parse, check for a handler through
 * PackageManager, and only then start an activity, returning true when something was launched. The
 * user agent kept here is shared state that WebViewActivity reads while it sets up its WebView, so
 * it must be set before that activity is created.
 */
package com.talnemex.externallink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.Log

object UrlContentHelper {
    /**
     * Set.contains compares exactly, so only these lowercase schemes count as web links.
     */
    private val schemes: Set<String> = setOf("http", "https")

    /**
     * Null leaves WebViewActivity on the WebView's default user agent.
     */
    private var userAgent: String? = null

    fun setUserAgent(userAgent: String?) {
        UrlContentHelper.userAgent = userAgent
    }

    fun getUserAgent(): String? {
        return UrlContentHelper.userAgent
    }

    private fun buildViewIntent(uri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY keeps the launched activity off the back stack once the user leaves it.
        // SINGLE_TOP reuses an instance already on top.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_FROM_BACKGROUND
        return intent
    }

    private fun canHandleIntent(activity: Activity, intent: Intent): Boolean {
        val activities = activity.packageManager.queryIntentActivities(intent, 0)
        return activities.isNotEmpty()
    }

    // External browsers are not used on leanback (TV) devices
    private fun canLaunchExternalWeb(activity: Activity, uri: Uri): Boolean {
        // The SDK check guards the leanback lookup, so below Lollipop a device is never treated as
        // a TV.
        val isTV = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                activity.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        // Non-web schemes always return false, which sends them to the web view or deeplink branch
        // of showContentByUrl.
        return if (isTV.not() && uri.isHttpUri()) {
            canHandleIntent(activity, buildViewIntent(uri))
        } else {
            false
        }
    }

    private fun openInCustomTab(activity: Activity, urlString: String): Boolean {
        val intentBuilder = CustomTabsIntent.Builder()
        intentBuilder.setToolbarColor(
            ContextCompat.getColor(
                activity,
                R.color.chrome_custom_tabs_toolbar_color
            )
        )

        val customTabsIntent: CustomTabsIntent = intentBuilder.build()
        val uri = Uri.parse(urlString)
        // The data is set here only so the handler check below can match it. launchUrl sets the
        // URI again when it launches.
        customTabsIntent.intent.data = uri

        val canHandleIntent = canHandleIntent(
            activity,
            customTabsIntent.intent
        )

        // With no Custom Tab handler nothing is launched, and the false result lets openUrl fall
        // back.
        if (canHandleIntent) {
            customTabsIntent.launchUrl(activity, uri)
        }

        return canHandleIntent
    }

    private fun launchViewIntent(activity: Activity, uri: Uri) {
        val launchIntent = buildViewIntent(uri)
        // No handler check comes first. A missing handler is caught, logged and reported, and the
        // caller is not told.
        try {
            activity.startActivity(launchIntent)
        } catch (e1: ActivityNotFoundException) {
            Log.error(this, e1)
            ErrorReporter.reportWithClassName(this, e1)
        }
    }

    private fun openInWebView(activity: Activity, uri: Uri, title: String?) {
        val webViewIntent = Intent(activity, WebViewActivity::class.java)
        // These extra keys must match the ones WebViewActivity reads in onCreate.
        webViewIntent.putExtra("urlKey", uri.toString())
        webViewIntent.putExtra("titleKey", title)
        activity.startActivity(webViewIntent)
    }

    fun isHttpUrl(url: String): Boolean {
        return Uri.parse(url).isHttpUri()
    }

    private fun Uri.isHttpUri(): Boolean {
        // A null or empty scheme, as with a bare host string that has no "scheme:" prefix, yields
        // false.
        return this.scheme?.let { scheme -> scheme.isNotEmpty() && schemes.contains(scheme) } == true
    }

    fun showContentByUrl(
        activity: Activity,
        url: String,
        forceWeb: Boolean = false,
        title: String? = null,
        onLaunchDeeplink: (Uri) -> Unit = {},
        onLaunchWeblink: (Uri) -> Unit = {}
    ) {
        val uri = Uri.parse(url)
        // forceWeb alone is not enough. For example, forceWeb=true with an https link on a phone
        // with a browser goes external, but the same call on a leanback device opens
        // WebViewActivity.
        if (canLaunchExternalWeb(activity, uri) && forceWeb) {
            onLaunchWeblink(uri)
            launchViewIntent(activity, uri)
        } else if (uri.isHttpUri()) {
            onLaunchWeblink(uri)
            openInWebView(activity, uri, title)
        } else {
            // Anything without an http(s) scheme, such as mailto: or a custom app scheme, is
            // launched as a view intent and reported as a deeplink.
            onLaunchDeeplink(uri)
            launchViewIntent(activity, uri)
        }
    }

    fun openUrl(activity: Activity, url: String): Boolean {
        // The plain view intent is tried only when no Custom Tab handler exists.
        return openInCustomTab(activity, url) ||
                launchIfResolvable(activity, url)
    }

    fun launchIfResolvable(activity: Activity, url: String): Boolean {
        val uri = Uri.parse(url)
        val intent = buildViewIntent(uri)
        return if (canHandleIntent(activity, intent)) {
            activity.startActivity(intent)
            true
        } else {
            false
        }
    }

    fun tryOpenDeeplink(activity: Activity, url: String, webView: WebView? = null): Boolean {
        val uri = Uri.parse(url)
        // Web links return false so the caller can load them itself.
        return if (uri.isHttpUri()) {
            false
        } else {
            openDeeplink(activity, url, webView)
        }
    }

    // Intent links are tried directly, then via their browser fallback URL, then via the market page of their package
    fun openDeeplink(activity: Activity, deeplinkUrl: String, webView: WebView?): Boolean {

        // This is a substring match, so any URL containing "intent" anywhere is parsed as an
        // intent URI.
        if (deeplinkUrl.contains("intent")) {
            val intent = Intent.parseUri(deeplinkUrl, Intent.URI_INTENT_SCHEME)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing the component and selector, plus requiring BROWSABLE, limits resolution to
            // activities that accept browsable links, not a component named in the URI.
            intent.component = null
            intent.selector = null
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            // This intent is built before the package is known to be non-null. It is used only
            // after the third branch confirms a package.
            val marketIntent = Intent(Intent.ACTION_VIEW).setData(
                Uri.parse("market://details?id=" + intent.`package`)
            )
            return if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
                true
            } else if (fallbackUrl != null && webView != null && Uri.parse(fallbackUrl).isHttpUri()) {
                webView.loadUrl(fallbackUrl)
                true
            } else if (intent.`package` != null &&
                marketIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(marketIntent)
                true
            } else {
                false
            }
        } else {
            // Non-intent deeplinks need a resolvable handler, and no market fallback is tried for
            // them.
            return launchIfResolvable(activity, deeplinkUrl)
        }
    }

    fun openDeeplinkOrMarket(activity: Activity, uri: String, packageName: String?): Boolean {
        // http(s) URIs make tryOpenDeeplink return false, so web links go straight to the market
        // step when a package name is given.
        val isAppLaunched = tryOpenDeeplink(activity, uri)
        return if (isAppLaunched) {
            true
        } else if (packageName != null) {
            val marketUri =
                Uri.parse("market://details?id=$packageName")
            val marketIntent = Intent(Intent.ACTION_VIEW).setData(marketUri)
            // When no store app resolves, this returns false instead of starting anything.
            if (marketIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(marketIntent)
                true
            } else {
                false
            }
        } else false
    }
}
