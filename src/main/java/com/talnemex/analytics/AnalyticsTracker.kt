/*
 * Singleton that turns app actions into calls on the shared Analytics API: screen views,
 * categorised events, login, ecommerce and content indexing. Per-item screens go through
 * trackScreen, which skips a repeat of the last item name. Section screens go through sendScreen,
 * which sends at once and clears that remembered name. Deep links, payments and playback are
 * filtered before sending, so only recognised schemes, hosts, subscription products and content
 * types produce events. The deeplink values are read from TvApplication.instance when the object
 * is first touched, so the application must exist by then.
 */
package com.talnemex.analytics

import android.net.Uri
import android.text.TextUtils
import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.libcommonutils.Analytics
import com.talnemex.libcommonutils.index.ContentIndex
import com.talnemex.utils.TvLogger
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.SocialType

object AnalyticsTracker {
    private val deeplinkScheme = TvApplication.instance.getString(StringIds.deeplink_scheme)
    private val deeplinkWebHost = TvApplication.instance.getString(StringIds.deeplink_web_host)

    private val vodTypes = listOf(PlayableContent.Type.MOVIE, PlayableContent.Type.EPISODE, PlayableContent.Type.CATCHUP, PlayableContent.Type.NEWS)

    /**
     * Holds the last item name, not the full "Type/name" path. It is empty after any sendScreen
     * call.
     */
    private var currentScreen: String? = null
    private var pendingScreen: String? = null

    /**
     * Only channels, episodes and movies are indexed, with a path like "channels/<id>"; other
     * types and null content yield null.
     */
    private fun buildContentIndex(content: PlayableContent?): ContentIndex? {
        return content?.let {
            when (content.identity.type) {
                ContentIdentity.Type.CHANNEL ->
                    ContentIndex(content.id, "channels/" + content.id, TvApplication.instance.getString(StringIds.channel_with_name, content.title))
                ContentIdentity.Type.EPISODE ->
                    ContentIndex(content.id, "episodes/" + content.id, TvApplication.instance.getString(StringIds.serial_with_name, content.title))
                ContentIdentity.Type.MOVIE ->
                    ContentIndex(content.id, "movies/" + content.id, TvApplication.instance.getString(StringIds.movie_with_name, content.title))
                else -> null
            }
        }
    }

    private fun buildAppId(packageName: String) = packageName + TvApplication.instance
        .getString(StringIds.application_id_analytics_suffix)
        .takeIf { it.isNotBlank() }
        ?.let { ".$it" }
        .orEmpty()

    /**
     * Sends a non-empty pending screen through sendScreen and then empties it, so a second flush
     * sends nothing.
     */
    private fun flushPendingScreen() {
        pendingScreen
            .takeIf { !it.isNullOrEmpty() }
            ?.also {
                sendScreen(it)
                pendingScreen = ""
            }
    }

    /**
     * Defaults the value to 0 and widens it to Long for the Analytics API.
     */
    private fun sendEvent(category: String, action: String, label: String, value: Int = 0) {
        TvLogger.logDebug(this, "send event. $category.$action.$label.$value")
        Analytics.trackEvent(category, action, label, value.toLong())
    }

    private fun trackAuthentication(action: String, label: String) {
        sendEvent("Authentication", action, label, 0)
    }

    private fun setUserId(userId: String) {
        TvLogger.logDebugFormatted(this, "set user id. ", userId)
        Analytics.trackLogin(userId)
    }

    /**
     * Only the name is compared, not the type. trackChannel("a") sends "Channel/a", and a
     * following trackMovie("a") sends nothing. The field is set after sendScreen, because
     * sendScreen clears it.
     */
    private fun trackScreen(screenName: String, screenType: String) {
        if (TextUtils.equals(screenName, this.currentScreen)) return
        sendScreen(screenType + "/" + screenName)
        this.currentScreen = screenName
    }

    private fun sendScreen(screen: String) {
        TvLogger.logDebug(this, screen)
        Analytics.trackView(screen)
        currentScreen = ""
    }

    fun trackProgramEvents() {
        sendScreen("Program events")
    }

    /**
     * With package "com.x.tv" and suffix "beta", buildAppId gives "com.x.tv.beta". A blank suffix
     * leaves the package name unchanged.
     */
    fun trackAppLaunch(packageName: String) {
        val appId = buildAppId(packageName)
        Analytics.trackEvent("application_id", "Launch app", appId, 0L)
    }

    fun trackContentIndexed(content: PlayableContent?) {
        Analytics.trackContentIndexing(buildContentIndex(content))
    }

    // Only links to the own web host or the app's deeplink scheme are reported
    @JvmStatic
    fun trackDeepLink(category: String, action: String, uri: Uri) {
        val screenUrl: String? = when (uri.scheme) {
            "http", "https" -> if (uri.authority == deeplinkWebHost) uri.encodedPath else null
            deeplinkScheme -> uri.encodedSchemeSpecificPart.replace("//", "/")
            else -> null
        }

        if (screenUrl != null) {
            // Only one trailing slash is removed, so "/movies/42/" is sent as "/movies/42".
            val finalUrl = if (screenUrl.endsWith("/")) screenUrl.substring(0, screenUrl.length - 1) else screenUrl
            sendEvent(category, action, finalUrl, 0)
        }
    }

    fun trackFeedback() {
        sendScreen("Feedback")
    }

    fun trackAbout() {
        sendScreen("About")
    }


    fun trackLogin(identity: String?, socialType: SocialType? = null) {
        // A null identity sends neither the event nor the user id. A null socialType gives an
        // empty label.
        if (identity != null) {
            trackAuthentication("Login", socialType?.value.orEmpty())
            setUserId(identity)
        }
    }

    fun trackAccountCreation() {
        trackAuthentication("Account Creation", "")
    }

    fun trackPasswordReset() {
        trackAuthentication("PasswordReset", "")
    }

    fun trackAccountConfirmation() {
        trackAuthentication("Account Confirmation", "")
    }

    fun trackNotAuthorized() {
        trackAuthentication("Not Authorized", "Profile")
    }

    fun trackPayment(info: PaymentInfo) =
        Analytics.trackEcommerce(info.orderId, info.productId, info.title, info.value / 100.0, info.currency, info.category)

    fun trackChannel(slug: String) {
        trackScreen(slug, "Channel")
    }

    fun trackTvGuide() {
        sendScreen("TV Guide")
    }

    fun trackMovie(slug: String) {
        trackScreen(slug, "Movie")
    }

    fun trackMovies() {
        sendScreen("Movies")
    }

    fun trackCatchup(id: String) {
        trackScreen(id, "Catchup")
    }

    fun trackSeriesDetails(slug: String) {
        trackScreen(slug, "Series")
    }

    fun trackSeries() {
        sendScreen("Series")
    }

    fun trackNews(id: String) {
        trackScreen(id, "News")
    }

    fun trackSubscriptionOpen(productId: ProductIdentity) {
        // Only Subscription identities are reported, with their productId as the label. Other
        // ProductIdentity kinds send nothing. The payment start and finish events below follow the
        // same rule.
        if (productId is ProductIdentity.Subscription) {
            sendEvent("subscription", "open", productId.productId)
        }
    }

    fun trackRadioStations() {
        sendScreen("Radio stations")
    }

    fun trackRadioAudioShows() {
        sendScreen("Radio audio shows")
    }

    fun trackPlay(content: PlayableContent) {
        // This uses PlayableContent.Type, unlike buildContentIndex, which switches on
        // identity.type. CHANNEL maps to "Channels", the four vodTypes map to "VOD", and every
        // other type sends no event.
        val category = when {
            content.type == PlayableContent.Type.CHANNEL -> "Channels"
            vodTypes.contains(content.type) -> "VOD"
            else -> null
        }

        if (category != null) {
            sendEvent(category, "Play", content.id, 0)
        }
    }

    fun trackVote(action: String, value: Boolean) {
        sendEvent("Vote", action, if (value) "yes" else "no", 0)
    }

    fun trackMatch(id: String) {
        trackScreen(id, "Match")
    }

    fun trackPaymentStart(productId: ProductIdentity) {
        if (productId is ProductIdentity.Subscription) {
            sendEvent("subscription", "payment/start", productId.productId)
        }
    }

    fun trackPaymentFinish(productId: ProductIdentity) {
        if (productId is ProductIdentity.Subscription) {
            sendEvent("subscription", "payment/finish", productId.productId)
        }
    }

    /**
     * This is the only public entry point to flushPendingScreen.
     */
    fun flush() {
        flushPendingScreen()
    }
}
