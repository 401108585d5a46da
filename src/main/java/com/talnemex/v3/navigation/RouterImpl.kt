package com.talnemex.v3.navigation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import app.navigation.PageRouter
import app.res.config.StringIds
import androidx.core.os.bundleOf
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.analytics.ResourceType
import com.talnemex.analytics.bannerEvent
import com.talnemex.analytics.externalDeeplinkEvent
import com.talnemex.analytics.toResourceTypeFromIdentity
import com.talnemex.api.Ntp
import com.talnemex.app.Page
import com.talnemex.deeplink.Deeplink
import com.talnemex.difflist.SortableItem
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.features.products.ProductInfo
import com.talnemex.libcommonutils.Analytics
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.items.QuestionItem
import com.talnemex.v3.items.ShortBannerItem
import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.items.TitledItem
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.items.payments.IndirectPaymentItem
import java.util.Date

/**
 * Router bound to one activity. Every page opened through showPageInternal also gets
 * transitionBundle, and useStubsForContent switches channel, series and movie details to their
 * stub pages.
 */
class RouterImpl(
    private val activity: Activity,
    private val useStubsForContent: Boolean = false,
    private val transitionBundle: Bundle? = null
) : Router {

    /**
     * Returns whether UrlContentHelper handled the URL. errorText is evaluated only when it did
     * not, and the toast is long.
     */
    private fun openUrlOrShowToast(url: String, errorText: () -> String): Boolean {
        val isHandled = UrlContentHelper.openUrl(activity, url)
        if (!isHandled) {
            Toast.makeText(activity, errorText(), Toast.LENGTH_LONG).show()
        }
        return isHandled
    }

    private fun showExternalPaymentInternal(
        payment: IndirectPaymentItem,
        redirectPage: String? = null
    ) {
        // Payments go to the browser either when the item asks for it or when there is no in-app
        // redirect page. showIndirectPaymentFailure passes none, so failures always open
        // paymentUrl in the browser.
        if (payment.isExternalBrowser || redirectPage == null) {
            openUrlOrShowToast(payment.paymentUrl) {
                activity.getString(StringIds.payment_message_external_browser, activity.getString(StringIds.web_url))
            }
        } else {
            showPageInternal(redirectPage, l = externalPaymentArgs(payment))
        }
    }

    /**
     * The builder `l` runs on the bundle first, and "transition" is written after it. A
     * "transition" entry set by `l` or by a passed bundle is therefore always replaced by
     * transitionBundle, which may be null. The default bundle is created fresh on each call.
     */
    private fun showPageInternal(
        page: String,
        bundle: Bundle = Bundle(),
        analytics: Pair<ResourceType, String>? = null,
        l: (Bundle.() -> Unit) = {}
    ) {
        l(bundle)
        // Written after `l` on purpose, so the router's transition always takes precedence.
        bundle.putBundle("transition", transitionBundle)
        PageRouter.navigateWithOptions(pageUrl = page, bundle = bundle, analytics = analytics)
    }

    /**
     * Same as showPageInternal, but the id and withoutTaskStack are added to the args that `l`
     * builds.
     */
    private fun showPageWithContentId(
        page: String,
        id: String,
        analytics: Pair<ResourceType, String>? = null,
        withoutTaskStack: Boolean = false,
        l: (Bundle.() -> Unit) = {}
    ) {
        showPageInternal(
            page,
            analytics = analytics,
            l = pageWithContentIdArgs(l, id, withoutTaskStack)
        )
    }

    /**
     * Dispatch goes back through this router, so deeplinks resolve to the same navigation methods.
     */
    private fun handleDeeplink(uri: Uri) {
        Deeplink.instance.dispatchUri(uri, this)
    }

    private fun openWebUrl(uri: Uri) {
        webPage(uri.toString())
    }

    override fun showSocialLogin(type: SocialType) {
        // Navigates through PageRouter directly, so no "transition" bundle is attached. The same
        // applies to every other direct navigateWithOptions call here.
        PageRouter.navigateWithOptions(Page.SOCIAL_SIGN_IN, bundle = bundleOf("type" to type))
    }

    override fun showProductsByContent(content: ContentToPurchase) {
        showPageInternal(Page.PRODUCT_BY_CONTENT, l = putProductsByContentArgs(content))
    }

    /**
     * Behaves exactly like showRestrictedPage: both delegate to openInBrowser with the same
     * arguments.
     */
    override fun webPage(browserUrl: String, openInAnotherTask: Boolean) {
        UrlContentHelper.openInBrowser(activity, browserUrl, openInAnotherTask)
    }

    override fun showAudioshowDownloads(idAndSlug: SortableItem) {
        showPageInternal(
            Page.DOWNLOADED_AUDIOSHOW,
            analytics = ResourceType.AUDIOSHOW to idAndSlug.sortKey,
            l = putAudioshowDownloadsArgs(idAndSlug)
        )
    }

    override fun showProductDetailsInfo(id: String, forceLogin: Boolean) {
        showPageInternal(Page.PRODUCT_DETAILS_INFO, l = putProductDetailsInfoArgs(id, forceLogin))
    }

    override fun share(message: String) {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        val chooser = Intent.createChooser(shareIntent, activity.getString(StringIds.share_via))
        // Started from the activity CurrentActivityTracker reports, not from `activity`. When it
        // reports none, the share silently does nothing.
        CurrentActivityTracker.getCurrentActivity()?.startActivity(chooser)
    }

    override fun showEventsSearchResult(query: String, from: Long?, to: Long?) {
        showPageInternal(Page.SEARCH_ONLINE_EVENTS_LIST, l = putEventsSearchResultArgs(query, from, to))
    }

    /**
     * Opens in-app at PAYMENT_EXTERNAL_URL unless the payment requires the external browser.
     */
    override fun showIndirectPayment(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment, Page.PAYMENT_EXTERNAL_URL)

    fun showPasswordResetPhoneConfirmByCodePage(phoneOrEmail: String, type: UserAvailabilityItem.Type) {
        showPageInternal(
            Page.RESET_PASSWORD_CONFIRM_CODE,
            l = putPasswordResetPhoneConfirmByCodePageArgs(phoneOrEmail, type)
        )
    }

    override fun showFeedback() {
        PageRouter.navigateWithOptions(Page.FEEDBACK)
    }

    fun showPasswordResetPhoneConfirmByDialPage(phone: String) {
        showPageInternal(
            Page.RESET_PASSWORD_CONFIRM_DIAL,
            l = putPasswordResetPhoneConfirmByDialPageArgs(phone)
        )
    }

    override fun showFaqAnswer(item: QuestionItem) {
        showPageInternal(Page.ANSWER, l = putFaqAnswerArgs(item))
    }

    override fun showSearch(query: String?, from: Date?, to: Date?) {
        showPageInternal(Page.SEARCH, l = putSearchArgs(query, from, to))
    }

    override fun showAudioShowsSearchResult(query: String, from: Long?, to: Long?) {
        showPageInternal(
            Page.SEARCH_AUDIOSHOWS_LIST,
            l = putAudioShowsSearchResultArgs(query, from, to)
        )
    }

    override fun showSeriesDownloads(seriesId: String) {
        showPageInternal(Page.DOWNLOADED_EPISODES, l = putSeriesDownloadsArgs(seriesId))
    }

    override fun showChannelsSearchResult(query: String) {
        showPageInternal(Page.SEARCH_CHANNELS_LIST, l = putChannelsSearchResultArgs(query))
    }

    override fun showMatchHighlight(highlight: MatchHighlightItem) {
        // Uses a prebuilt bundle instead of a builder; the transition is still added by
        // showPageInternal.
        showPageInternal(Page.HIGHLIGHT, bundle = bundleOf("item" to highlight))
    }

    override fun showUserPurchases() {
        showPageInternal(Page.USER_PURCHASES)
    }

    override fun showPasswordResetPage(phoneOrEmail: String) {
        showPageInternal(Page.RESET_PASSWORD, l = putPasswordResetPageArgs(phoneOrEmail))
    }

    override fun showIdBroadcast(id: String) {
        // Delivered as a local broadcast with the id under "id" rather than as a page navigation.
        TvBroadcastManager.getInstance().sendBroadcast(Intent(Page.ID_BROADCAST).apply { putExtra("id", id) })
    }

    override fun showPasswordResetEnterNewPage(phoneOrEmail: String, code: String?) {
        showPageInternal(
            Page.RESET_PASSWORD_ENTER_NEW,
            l = putPasswordResetEnterNewPageArgs(phoneOrEmail, code)
        )
    }

    override fun showUserConfirmationCall(phone: String, password: String) {
        showPageInternal(Page.CONFIRM_USER_CALL, l = putUserConfirmationCallArgs(phone, password))
    }

    override fun showUserNotConfirmed(
        phoneOrEmail: String,
        password: String,
        usernameType: UserAvailabilityItem.Type
    ) {
        showPageInternal(
            Page.SIGN_IN_USER_NOT_CONFIRMED,
            l = putUserNotConfirmedArgs(phoneOrEmail, password, usernameType)
        )
    }

    override fun showCompetitionEventsCalendar(competitionId: String) {
        showPageInternal(Page.COMPETITION_EVENTS, l = putCompetitionEventsArgs(competitionId))
    }

    override fun showSeriesSearchResult(query: String, from: Long?, to: Long?) {
        showPageInternal(
            Page.SEARCH_SERIALS_LIST,
            l = putSeriesSearchArgs(query, from, to)
        )
    }

    override fun showPage(page: PageItem, sourceUrl: String?, useStubForContent: Boolean) {
        showPageInternal(
            page.action,
            analytics = page.analyticType to page.analyticId,
            l = putPageArgs(page, useStubForContent, sourceUrl)
        )
    }

    override fun showTournamentGroupTable(competitionId: String, stageId: String, tableId: String?) {
        showPageInternal(
            Page.COMPETITION_TABLES,
            l = putTournamentGroupTableArgs(competitionId, stageId, tableId)
        )
    }

    override fun showSeriesDetailsByEpisodeId(idAndSlug: SortableItem, isDownloadMode: Boolean) {
        // The stub page replaces the regular series details whenever useStubsForContent is set.
        val page: String = when {
            useStubsForContent -> Page.SERIAL_DETAILS_STUB
            else -> Page.SERIAL_DETAILS
        }
        showPageInternal(
            page,
            analytics = ResourceType.SERIES to idAndSlug.sortKey,
            l = putSeriesEpisodeArgs(idAndSlug, isDownloadMode)
        )
    }

    override fun showAbout() {
        PageRouter.navigateWithOptions(Page.ABOUT)
    }

    override fun showSeriesDownloadMode(seriesId: String) {
        showPageInternal(Page.DOWNLOAD_SERIES, l = putSeriesDownloadModeArgs(seriesId))
    }

    override fun showUserRecommendations(query: String?) {
        showPageInternal(Page.USER_RECOMMENDATIONS, l = putUserRecommendationsArgs(query))
    }

    override fun showWelcome(query: String?) {
        // Local broadcast: the query travels under "show_welcome_for" and may be null.
        TvBroadcastManager.getInstance().sendBroadcast(Intent(Page.WELCOME_BROADCAST).apply { putExtra("show_welcome_for", query) })
    }

    override fun changePin() {
        val bundle = Bundle()
        // CHANGE_PIN is always opened in the mode that asks for the password first.
        bundle.putBoolean("start_with_password", true)
        PageRouter.navigateWithOptions(Page.CHANGE_PIN, bundle = bundle)
    }

    override fun resumeMain() {
        PageRouter.navigateWithOptions(Page.RESUME_MAIN)
    }

    override fun showProfileEditor(profile: ProfileItem) {
        showPageInternal(Page.EDIT_PROFILE, l = putProfileEditorArgs(profile))
    }

    override fun showDownloadsSettings() {
        showPageInternal(Page.DOWNLOADS_SETTINGS)
    }

    override fun createPin(isRequired: Boolean) {
        showPageInternal(Page.CREATE_PIN, l = {

        })
    }

    override fun showBanner(item: ShortBannerItem) {
        // A null or empty deeplink makes the whole call a no-op, and no banner event is tracked.
        val deeplink: String? = item.deeplink.takeUnless { it.isNullOrEmpty() }
        if (deeplink != null) {
            // The banner event is tracked for both web and app links. trackDeepLink below runs
            // only for non-web links.
            Analytics.trackAnalyticEvent(bannerEvent(item.id, item.pageId, false))
            val uri = Uri.parse(deeplink)
            // The scheme must exactly equal "http" or "https". A link with no scheme (scheme is
            // null) goes to the deeplink dispatcher.
            if (WEB_SCHEMES.contains(uri.scheme)) {
                openWebUrl(uri)
            } else {
                AnalyticsTracker.trackDeepLink("Deeplink", "banner", uri)
                handleDeeplink(uri)
            }
        }
    }

    override fun showCurrentProfile() {
        showPageInternal(Page.CURRENT_PROFILE)
    }

    override fun showWatchHistory(query: String?) {
        showPageInternal(Page.CONTINUE_WATCHING, l = putWatchHistoryArgs(query))
    }

    override fun showProductPurchaseFlow(
        productId: String,
        promotionCode: PromoCodeItem?,
        toContinue: Boolean
    ) {
        showPageInternal(Page.PRODUCT_PURCHASE_FLOW, l = putProductPurchaseArgs(productId, toContinue, promotionCode))
    }

    override fun showRentsByContent(content: ContentToPurchase, rentPlan: PaymentPlan.RentPlan) {
        showPageInternal(Page.RENT_DETAILS, l = putRentPlanArgs(content, rentPlan))
    }

    override fun signUp(phoneOrEmail: String?) {
        showPageInternal(Page.SIGN_UP, l = putSignUpArgs(phoneOrEmail))
    }

    override fun showUserConfirmationCode(
        phoneOrEmail: String,
        password: String,
        autoSearch: Boolean,
        hasPaymentError: Boolean,
        usernameType: UserAvailabilityItem.Type?
    ) {
        showPageInternal(
            Page.CONFIRM_USER_CODE,
            l = putUserConfirmationCodeArgs(phoneOrEmail, password, autoSearch, hasPaymentError, usernameType)
        )
    }

    override fun showSubscriptions() {
        showPageInternal(Page.SUBSCRIPTIONS)
    }

    override fun showRentsByContent(
        content: ContentToPurchase,
        rentPlanType: PaymentPlan.RentPlan.Type
    ) {
        showPageInternal(Page.RENT_DETAILS, l = putRentsByContentArgs(content, rentPlanType))
    }

    override fun showCollectionDetails(item: ShortCollectionItem) {
        showPageInternal(
            Page.COLLECTION_DETAILS,
            analytics = ResourceType.COLLECTION to item.sortKey,
            l = putCollectionDetailsArgs(item)
        )
    }

    override fun showProfileCreation(query: String?) {
        showPageInternal(Page.NEW_PROFILE, l = putProfileCreationArgs(query))
    }

    /**
     * Same rule as above, with PAYMENT_REDIRECT_URL as the in-app page.
     */
    override fun showIndirectPaymentResult(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment, Page.PAYMENT_REDIRECT_URL)

    override fun signIn(phoneOrEmail: String?, openAvailability: Boolean) {
        showPageInternal(Page.SIGN_IN, l = putSignInArguments(phoneOrEmail, openAvailability))
    }

    override fun showArchive() {
        PageRouter.navigateWithOptions(Page.ARCHIVE)
    }

    override fun showNewsAndPlay(idAndSlug: SortableItem) {
        showPageWithContentId(Page.NEWS_DETAILS_PLAYABLE, idAndSlug.id, analytics = ResourceType.NEWS to idAndSlug.sortKey, l = newsAndPlayArgs(idAndSlug))
    }

    override fun showDownloads() {
        showPageInternal(Page.DOWNLOADS)
    }

    override fun showMoviesSearchResult(query: String, from: Long?, to: Long?) {
        showPageInternal(Page.SEARCH_MOVIES_LIST, l = putMoviesSearchResultArgs(query, from, to))
    }

    override fun showFeaturedProductDetailsInfo(featuredProduct: FeaturedProductItem, forceLogin: Boolean) {
        showPageInternal(
            Page.PRODUCT_DETAILS_INFO,
            l = putFeaturedProductDetailsInfoArgs(featuredProduct, forceLogin)
        )
    }

    override fun showCompetitionMatches(competitionId: String) {
        showPageWithContentId(Page.COMPETITION_MATCHES, competitionId)
    }

    override fun showSignUpWeb() {
        showPageInternal(Page.SIGN_UP_WEB)
    }

    override fun showPromoProducts(promo: PromoCodeItem) {
        showPageInternal(Page.PROMO_PRODUCTS, l = putPromoProductsArgs(promo))
    }

    override fun showSignleTableStage(competitionId: String, stageId: String) {
        showPageInternal(
            Page.SINGLE_STAGE_TABLE,
            l = putSingleTableStageArgs(competitionId, stageId)
        )
    }

    override fun playOffline(identity: ContentIdentity) {
        showPageInternal(
            Page.OFFLINE_PLAYER,
            analytics = identity.type.toResourceTypeFromIdentity() to identity.id,
            l = playOfflineArgs(identity)
        )
    }

    override fun showFavoriteMovies(query: String?) {
        showPageInternal(Page.FAVORITE_MOVIES, l = putFavoriteMoviesArgs(query))
    }

    override fun showProductDescription(info: ProductInfo) {
        showPageInternal(Page.PRODUCT_DESCRIPTION, l = putProductDescriptionArgs(info))
    }

    override fun showProductContent(item: ContentByProductSegment) {
        // Exhaustive `when` over the enum. A new ContentByProductSegment.Type fails compilation
        // until it is mapped here.
        val pageName = when (item.type) {
            ContentByProductSegment.Type.CHANNELS -> Page.CHANNELS
            ContentByProductSegment.Type.MOVIES -> Page.MOVIES
            ContentByProductSegment.Type.SERIES -> Page.SERIES
        }
        showPageInternal(pageName, l = putProductContentArgs(item))
    }

    override fun showTrailerAndPlay(trailer: TrailerItem) {
        showPageInternal(
            Page.TRAILER,
            analytics = ResourceType.TRAILER to trailer.slug,
            l = putTrailerArgs(trailer)
        )
    }

    override fun showCollectionDetails(withIdAndSlug: SortableItem) {
        showPageWithContentId(
            Page.COLLECTION_DETAILS,
            withIdAndSlug.id,
            analytics = ResourceType.COLLECTION to withIdAndSlug.sortKey
        )
    }

    /**
     * Same rule as above, with PAYMENT_STATUS as the in-app page.
     */
    override fun showIndirectPaymentStatus(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment, Page.PAYMENT_STATUS)

    override fun showFavoriteChannels(query: String?) {
        showPageInternal(Page.FAVORITE_CHANNELS, l = putFavoriteChannelsArgs(query))
    }

    override fun showIndirectPaymentFailure(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment)

    override fun showPurchaseOptionsBySeasons(
        series: ContentToPurchase,
        seasons: List<ContentToPurchase.Season>
    ) {
        showPageInternal(Page.SEASONS_PURCHASES, l = putPurchaseOptionsArgs(series, seasons))
    }

    override fun showContentAndPlay(
        identity: ContentIdentity,
        withoutTaskStack: Boolean,
        relatedContext: RelatedContentContext,
        idAndSlug: SortableItem
    ) {
        showPageInternal(
            Page.MAIN_PLAYER,
            analytics = identity.type.toResourceTypeFromIdentity() to idAndSlug.sortKey,
            l = putContentAndPlayArgs(identity, relatedContext, withoutTaskStack)
        )
    }

    override fun showContentDetails(
        identity: ContentIdentity,
        idAndSlug: SortableItem,
        sourceSlug: TitledItem?,
        relatedContext: RelatedContentContext,
        withoutTaskStack: Boolean
    ) {
        // The title's subtitle serves as the business id and its title as the source name. When
        // openDeeplinkOrMarket succeeds, only the external-deeplink event is tracked and no in-app
        // page opens.
        val businessId = sourceSlug?.subtitle
        val sourceName = sourceSlug?.title
        val resourceType = identity.type.toResourceTypeFromIdentity()
        val slugKey = idAndSlug.sortKey
        if (businessId == null || !UrlContentHelper.openDeeplinkOrMarket(activity, businessId, sourceName)) {
            // Only CHANNEL, SERIES and MOVIE have stub variants. Any type not listed maps to null,
            // and then nothing is shown and nothing is tracked.
            val page: String? = when (identity.type) {
                ContentIdentity.Type.CHANNEL -> {
                    when {
                        useStubsForContent -> Page.CHANNEL_DETAILS_STUB
                        else -> Page.CHANNEL_DETAILS
                    }
                }

                ContentIdentity.Type.SERIES -> {
                    when {
                        useStubsForContent -> Page.SERIAL_DETAILS_STUB
                        else -> Page.SERIAL_DETAILS
                    }
                }

                ContentIdentity.Type.MOVIE -> {
                    when {
                        useStubsForContent -> Page.MOVIE_DETAILS_STUB
                        else -> Page.MOVIE_DETAILS
                    }
                }

                ContentIdentity.Type.AUDIOSHOW -> {
                    Page.AUDIOSHOW_DETAILS
                }

                ContentIdentity.Type.EVENT -> {
                    Page.EVENT_DETAILS
                }

                ContentIdentity.Type.MATCH -> {
                    Page.MATCH_DETAILS
                }

                ContentIdentity.Type.NEWS -> {
                    Page.NEWS_DETAILS
                }

                else -> {
                    null
                }
            }
            if (page != null) {
                showPageWithContentId(
                    page,
                    idAndSlug.id,
                    analytics = resourceType to slugKey,
                    withoutTaskStack = withoutTaskStack,
                    l = {
                        this.putSerializable("related_content_context", relatedContext)
                        this.putSerializable("item", identity)
                    }
                )
            }
        } else {
            Analytics.trackAnalyticEvent(
                externalDeeplinkEvent(resourceType, slugKey, businessId)
            )
        }
    }

    override fun showPromoCode(query: String?) {
        showPageInternal(Page.PROMO_CODE, l = putPromoCodeArgs(query))
    }

    override fun showEventDetailsOrPlay(event: EventItem, isAuthorized: Boolean) {
        // The event is classified against Ntp time rather than System.currentTimeMillis.
        val now = Ntp.factory.get(activity.applicationContext).currentTimeMillis()
        when (event.withDate(Date(now)).eventType) {
            // Catch-up and currently running events start playback directly. Every other event
            // type opens the details page with its own analytics.
            EventType.CATCHUP, EventType.CURRENT -> showContentAndPlay(event.identity)
            else -> showPageInternal(
                Page.EVENT_DETAILS,
                analytics = ResourceType.EVENT to event.id,
                l = putEventDetailsArgs(event, isAuthorized)
            )
        }
    }

    override fun showRestrictedPage(browserUrl: String, openInAnotherTask: Boolean) {
        UrlContentHelper.openInBrowser(activity, browserUrl, openInAnotherTask)
    }

    override fun showDisableAds() {
        PageRouter.navigateWithOptions(Page.DISABLE_ADS)
    }

    override fun showCompetitionEventsCalendar(info: CompetitionCalendarInfo) {
        showPageInternal(Page.COMPETITION_EVENTS, l = putCompetitionEventsCalendarArgs(info))
    }

    /**
     * Tries the market: scheme first. If no activity handles it, the store web page is opened
     * instead. An exception from that fallback start is not caught here.
     */
    override fun rateApp() {
        val appPackageName = activity.packageName
        val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        // The store opens as a separate document task and is not kept in history. The fallback
        // intent below carries none of these flags.
        browseIntent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            activity.startActivity(browseIntent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    companion object {
        /**
         * Lowercase only, matched against Uri.scheme exactly as parsed.
         */
        private val WEB_SCHEMES = listOf("http", "https")
    }
}
