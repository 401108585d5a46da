/*
 * Handles web links: strips the host from the URI, tags analytics with the from query parameter or
 * interceptLink, and dispatches the rest as a deep link.
 */
package com.talnemex.activity

import android.net.Uri
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.deeplink.Deeplink
import com.talnemex.v3.navigation.RouterImpl

class HttpStartActivity : DeeplinkStartActivityBase() {

    override fun handleIntent() {
        intent.data?.let {
            val stringUri = it.toString()
            val fullPath = stringUri.replace(it.authority + '/', "")
            val fromNavigation = Uri.parse(fullPath)
                    .getQueryParameter("from")
            val screen = if (fromNavigation == null) "interceptLink" else fromNavigation

            AnalyticsTracker.trackDeepLink("Deeplink", screen, it)
            Deeplink.dispatch(Uri.parse(fullPath), intent.extras, RouterImpl(this))
        }
    }
}
