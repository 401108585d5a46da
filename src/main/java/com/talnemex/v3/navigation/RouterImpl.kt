/*
 * Turns navigation requests into concrete actions for one Activity. Most methods pick a page name,
 * pair it with an argument block that fills a Bundle, and hand both to showPageInternal, which
 * appends the shared transition bundle and calls PageRouter. A smaller set calls PageRouter
 * directly without that transition bundle, sends local broadcasts through TvBroadcastManager, or
 * leaves the app through UrlContentHelper, share and store intents. Content and banner requests
 * first choose between an external app or URL and an in-app page, recording analytics on the way.
 * The useStubsForContent flag, fixed at construction, swaps channel, series and movie detail pages
 * for their stub variants.
 */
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

class RouterImpl @JvmOverloads constructor(
    private val activity: Activity,
    private val useStubsForContent: Boolean = false,
    private val transitionBundle: Bundle? = null
) : Router {

    /**
     * Returns whether UrlContentHelper handled the URL. The error text is a lambda, so the string
     * is only built when a toast is actually shown. The only caller in this class ignores the
     * returned flag.
     */
    private fun openUrlOrShowToast(url: String, errorText: () -> String): Boolean {
        val isHandled = UrlContentHelper.openUrl(activity, url)
        if (!isHandled) {
            Toast.makeText(activity, errorText(), Toast.LENGTH_LONG).show()
        }
        return isHandled
    }

    /**
     * Chooses between leaving the app and showing an in-app payment page. A null redirectPage, or
     * a payment flagged externalBrowser, opens paymentUrl directly. For example,
     * showPaymentFailure passes no page, so it always opens the URL, while showIndirectPayment
     * with externalBrowser false opens PAYMENT_EXTERNAL_URL with the payment handed over through
     * ExternalPaymentArgs.
     */
    private fun showExternalPaymentInternal(
        payment: IndirectPaymentItem,
        redirectPage: String? = null
    ) {
        if (payment.externalBrowser || redirectPage == null) {
            openUrlOrShowToast(payment.paymentUrl) {
                // The failure toast embeds the web_url string into the external-browser message.
                activity.getString(StringIds.payment_message_external_browser, activity.getString(StringIds.web_url))
            }
        } else {
            showPageInternal(redirectPage, l = ExternalPaymentArgs(payment))
        }
    }

    /**
     * Central path for page navigation. A fresh Bundle is created per call unless one is supplied,
     * the caller's block fills it, and then the transition bundle is stored. Because that put
     * comes last, a block that writes its own "transition" entry is overwritten. The analytics
     * pair, when present, is forwarded to PageRouter unchanged.
     */
    private fun showPageInternal(
        page: String,
        bundle: Bundle = Bundle(),
        analytics: Pair<ResourceType, String>? = null,
        l: (Bundle.() -> Unit) = {}
    ) {
        l(bundle)
        // transitionBundle may be null; the key is still written and then holds null.
        bundle.putBundle("transition", transitionBundle)
        PageRouter.navigateWithOptions(pageName = page, bundle = bundle, analyticData = analytics)
    }

    /**
     * Variant for pages keyed by a content id. The caller's block, the id and the task-stack flag
     * are wrapped together by PageWithContentIdExtraArgs, and that wrapper becomes the only block
     * run by showPageInternal, so callers cannot supply a starting Bundle here.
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
            l = PageWithContentIdExtraArgs(l, id, withoutTaskStack)
        )
    }

    /**
     * Hands a non-web URI to the deeplink dispatcher, passing this router so the dispatch has a
     * Router to navigate with.
     */
    private fun handleDeeplink(uri: Uri) {
        Deeplink.dispatchUri(uri, this)
    }

    /**
     * Web URIs go through webPage in their string form, so they follow the same showContentByUrl
     * logic as any other URL.
     */
    private fun openWebUrl(uri: Uri) {
        webPage(uri.toString())
    }

    override fun showSocialLogin(type: SocialType) {
        // Goes straight to PageRouter, so unlike showPageInternal no transition bundle is
        // attached; the social type travels under "type".
        PageRouter.navigateWithOptions(Page.SOCIAL_SIGN_IN, bundle = bundleOf("type" to type))
    }

    override fun showPurchase(content: ContentToPurchase) {
        showPageInternal(Page.PRODUCT_BY_CONTENT, l = ProductsByContentArgs(content))
    }

    /**
     * Behaves like showRestrictedPage with openInAnotherTask = !sameApp.
     */
    override fun webPage(url: String, sameApp: Boolean) {
        UrlContentHelper.showContentByUrl(activity, url, forceWeb = !sameApp)
    }

    override fun showAudioshowDownloads(item: SortableItem) {
        // Analytics for audioshow downloads use the item's sortKey, not its id, as the resource
        // identifier.
        showPageInternal(
            Page.DOWNLOADED_AUDIOSHOW,
            analytics = ResourceType.AUDIOSHOW to item.sortKey,
            l = AudioshowDownloadsArgs(item)
        )
    }

    override fun showProductDetailsInfo(productId: String, closeOnPayment: Boolean) {
        showPageInternal(Page.PRODUCT_DETAILS_INFO, l = ProductDetailsArgs(productId, closeOnPayment))
    }

    override fun share(message: String) {
        // A plain-text send intent, wrapped below in a chooser titled with the share_via string.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, message)
        }
        val chooser = Intent.createChooser(shareIntent, activity.getString(StringIds.share_via))
        // Started from whichever activity CurrentActivityTracker reports, not from the held
        // activity; if it reports none, the share does nothing.
        CurrentActivityTracker.getCurrentActivity()?.startActivity(chooser)
    }

    override fun showEventsSearchResult(query: String, startDate: Long?, endDate: Long?) {
        showPageInternal(Page.SEARCH_ONLINE_EVENTS_LIST, l = EventsSearchResultArgs(query, startDate, endDate))
    }

    /**
     * The payment entry points differ only in the fallback page: indirect payment uses
     * PAYMENT_EXTERNAL_URL, the indirect result uses PAYMENT_REDIRECT_URL and the payment result
     * uses PAYMENT_STATUS.
     */
    override fun showIndirectPayment(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment, Page.PAYMENT_EXTERNAL_URL)

    override fun showPasswordResetConfirmByCode(phoneOrEmail: String, type: UserAvailabilityItem.Type) {
        showPageInternal(
            Page.RESET_PASSWORD_CONFIRM_CODE,
            l = PasswordResetPhoneConfirmByCodePageArgs(phoneOrEmail, type)
        )
    }

    override fun showFeedback() {
        // Feedback, about, archive, resume-main and disable-ads screens all navigate without
        // arguments and without the transition bundle.
        PageRouter.navigateWithOptions(Page.FEEDBACK)
    }

    override fun showPasswordResetConfirmByDial(phone: String) {
        showPageInternal(
            Page.RESET_PASSWORD_CONFIRM_DIAL,
            l = PasswordResetPhoneConfirmByDialPageArgs(phone)
        )
    }

    override fun showQuestion(item: QuestionItem) {
        showPageInternal(Page.ANSWER, l = FaqAnswerArgs(item))
    }

    override fun showSearch(query: String?, startDate: Date?, endDate: Date?) {
        showPageInternal(Page.SEARCH, l = SearchArgs(query, startDate, endDate))
    }

    override fun showAudioShowsSearchResult(query: String, startDate: Long?, endDate: Long?) {
        showPageInternal(
            Page.SEARCH_AUDIOSHOWS_LIST,
            l = AudioShowsSearchResultArgs(query, startDate, endDate)
        )
    }

    override fun showSeriesDownloads(seriesId: String) {
        showPageInternal(Page.DOWNLOADED_EPISODES, l = SeriesDownloadsArgs(seriesId))
    }

    override fun showChannelsSearchResult(query: String) {
        showPageInternal(Page.SEARCH_CHANNELS_LIST, l = ChannelsSearchResultArgs(query))
    }

    override fun showMatchHighlight(highlight: MatchHighlightItem) {
        // The highlight is put directly into the initial bundle under "item" rather than through
        // an argument block; the transition bundle is still added after it.
        showPageInternal(Page.HIGHLIGHT, bundle = bundleOf("item" to highlight))
    }

    override fun showUserPurchases() {
        showPageInternal(Page.USER_PURCHASES)
    }

    override fun showPasswordResetPage(phoneOrEmail: String) {
        showPageInternal(Page.RESET_PASSWORD, l = PasswordResetPageArgs(phoneOrEmail))
    }

    override fun showPage(pageId: String) {
        // This overload does not navigate by itself. It sends a local broadcast carrying the page
        // id under "id", so navigation happens only if something receives Page.ID_BROADCAST.
        TvBroadcastManager.getInstance().sendBroadcast(Intent(Page.ID_BROADCAST).apply { putExtra("id", pageId) })
    }

    override fun showPasswordResetEnterNewPage(phoneOrEmail: String, code: String?) {
        showPageInternal(
            Page.RESET_PASSWORD_ENTER_NEW,
            l = PasswordResetEnterNewPageArgs(phoneOrEmail, code)
        )
    }

    override fun showUserConfirmationCall(phone: String, password: String) {
        showPageInternal(Page.CONFIRM_USER_CALL, l = UserConfirmationCallArgs(phone, password))
    }

    override fun showUserNotConfirmed(
        phoneOrEmail: String,
        password: String,
        usernameType: UserAvailabilityItem.Type
    ) {
        showPageInternal(
            Page.SIGN_IN_USER_NOT_CONFIRMED,
            l = UserNotConfirmedArgs(phoneOrEmail, password, usernameType)
        )
    }

    override fun showCompetitionEventsCalendar(competitionId: String) {
        // Opens the same page as showCompetitionCalendar, but builds it from an id alone instead
        // of a CompetitionCalendarInfo.
        showPageInternal(Page.COMPETITION_EVENTS, l = CompetitionEventsCalendarIdArgs(competitionId))
    }

    override fun showSeriesSearchResult(query: String, startDate: Long?, endDate: Long?) {
        showPageInternal(
            Page.SEARCH_SERIALS_LIST,
            l = SeriesSearchArgs(query, startDate, endDate)
        )
    }

    /**
     * The target page name is whatever action string the PageItem holds, and its analyticType and
     * analyticId form the analytics pair.
     */
    override fun showPage(page: PageItem, sourceUrl: String?, clearHistory: Boolean) {
        showPageInternal(
            page.action,
            analytics = page.analyticType to page.analyticId,
            l = PageArgs(page, clearHistory, sourceUrl)
        )
    }

    override fun showTournamentGroupTable(competitionId: String, stageId: String, groupId: String?) {
        showPageInternal(
            Page.COMPETITION_TABLES,
            l = TournamentGroupTableArgs(competitionId, stageId, groupId)
        )
    }

    override fun showSeriesDetailsByEpisodeId(item: SortableItem, withoutTaskStack: Boolean) {
        // Stub mode selects SERIAL_DETAILS_STUB. Analytics use ResourceType.SERIES with the item's
        // sortKey regardless of which page opens.
        val page: String = when {
            useStubsForContent -> Page.SERIAL_DETAILS_STUB
            else -> Page.SERIAL_DETAILS
        }
        showPageInternal(
            page,
            analytics = ResourceType.SERIES to item.sortKey,
            l = SeriesEpisodeArgs(item, withoutTaskStack)
        )
    }

    override fun showAbout() {
        PageRouter.navigateWithOptions(Page.ABOUT)
    }

    override fun showSeriesDownloadMode(seriesId: String) {
        showPageInternal(Page.DOWNLOAD_SERIES, l = SeriesDownloadModeArgs(seriesId))
    }

    override fun showUserRecommendations(title: String?) {
        showPageInternal(Page.USER_RECOMMENDATIONS, l = UserRecommendationsArgs(title))
    }

    override fun showWelcome(showWelcomeFor: String?) {
        // Local broadcast: the value travels under "show_welcome_for" and may be null.
        TvBroadcastManager.getInstance().sendBroadcast(Intent(Page.WELCOME_BROADCAST).apply { putExtra("show_welcome_for", showWelcomeFor) })
    }

    override fun changePin() {
        // Bypasses showPageInternal, so the new bundle carries only start_with_password set to
        // true and no transition entry.
        val bundle = Bundle()
        bundle.putBoolean("start_with_password", true)
        PageRouter.navigateWithOptions(Page.CHANGE_PIN, bundle = bundle)
    }

    override fun resumeMain() {
        PageRouter.navigateWithOptions(Page.RESUME_MAIN)
    }

    override fun closeScreen() {
        // Finishes the held activity, not the one reported by CurrentActivityTracker.
        activity.finish()
    }

    override fun showProfileEdit(profile: ProfileItem) {
        showPageInternal(Page.EDIT_PROFILE, l = ProfileEditorArgs(profile))
    }

    override fun showDownloadsSettings() {
        showPageInternal(Page.DOWNLOADS_SETTINGS)
    }

    override fun createPin() {
        // CreatePinArgs is passed as it is rather than constructed, so every call uses the same
        // block.
        showPageInternal(Page.CREATE_PIN, l = CreatePinArgs)
    }

    override fun showBanner(item: ShortBannerItem) {
        // takeUnless turns an empty string into null. As a result, banners with a null or ""
        // deeplink do nothing at all, not even the banner analytics event.
        val deeplink: String? = item.deeplink.takeUnless { it.isNullOrEmpty() }
        if (deeplink != null) {
            // The banner event is recorded for every non-empty deeplink, before the split between
            // web and deeplink handling.
            Analytics.trackAnalyticEvent(bannerEvent(item.id, item.pageId, false))
            val uri = Uri.parse(deeplink)
            // Matching uses List.contains, so it is exact and case-sensitive: a scheme of "HTTP"
            // does not match, and a URI without a scheme yields null. Both of these fall through
            // to the deeplink branch.
            if (WEB_SCHEMES.contains(uri.scheme)) {
                openWebUrl(uri)
            } else {
                // Only deeplinks get this extra tracking call; web URLs are tracked only by the
                // banner event.
                AnalyticsTracker.trackDeepLink("Deeplink", "banner", uri)
                handleDeeplink(uri)
            }
        }
    }

    override fun showCurrentProfile() {
        showPageInternal(Page.CURRENT_PROFILE)
    }

    override fun showWatchHistory(title: String?) {
        showPageInternal(Page.CONTINUE_WATCHING, l = WatchHistoryArgs(title))
    }

    override fun showProductPurchaseFlow(
        productId: String,
        promoCode: PromoCodeItem?,
        closeOnComplete: Boolean
    ) {
        showPageInternal(Page.PRODUCT_PURCHASE_FLOW, l = ProductPurchaseArgs(productId, closeOnComplete, promoCode))
    }

    override fun showRentPlans(content: ContentToPurchase, plan: PaymentPlan.RentPlan) {
        // Both rent entry points open RENT_DETAILS. This one hands over a chosen RentPlan, while
        // showRentPayment passes only a plan Type.
        showPageInternal(Page.RENT_DETAILS, l = RentPlanArgs(content, plan))
    }

    override fun signUp(phoneOrEmail: String?) {
        showPageInternal(Page.SIGN_UP, l = SignUpArguments(phoneOrEmail))
    }

    override fun showUserConfirmationCode(
        phoneOrEmail: String,
        password: String,
        codeSent: Boolean,
        resendCodeOnStart: Boolean,
        usernameType: UserAvailabilityItem.Type
    ) {
        showPageInternal(
            Page.CONFIRM_USER_CODE,
            l = UserConfirmationCodeArgs(phoneOrEmail, password, codeSent, resendCodeOnStart, usernameType)
        )
    }

    override fun showSubscriptions() {
        showPageInternal(Page.SUBSCRIPTIONS)
    }

    override fun showRentPayment(
        content: ContentToPurchase,
        type: PaymentPlan.RentPlan.Type
    ) {
        showPageInternal(Page.RENT_DETAILS, l = RentsByContentArgs(content, type))
    }

    override fun showShortCollection(collection: ShortCollectionItem) {
        showPageInternal(
            Page.COLLECTION_DETAILS,
            analytics = ResourceType.COLLECTION to collection.sortKey,
            l = CollectionDetailsArgs(collection)
        )
    }

    override fun showProfileCreation(bindToSwitchCode: String?) {
        showPageInternal(Page.NEW_PROFILE, l = ProfileCreationArgs(bindToSwitchCode))
    }

    override fun showIndirectPaymentResult(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment, Page.PAYMENT_REDIRECT_URL)

    override fun signIn(phoneOrEmail: String?, returnToMain: Boolean) {
        showPageInternal(Page.SIGN_IN, l = SignInArguments(phoneOrEmail, returnToMain))
    }

    override fun showArchive() {
        PageRouter.navigateWithOptions(Page.ARCHIVE)
    }

    override fun showNewsAndPlay(item: SortableItem) {
        // News opens through the content-id path, so item.id goes to PageWithContentIdExtraArgs
        // while sortKey feeds the analytics pair.
        showPageWithContentId(Page.NEWS_DETAILS_PLAYABLE, item.id, analytics = ResourceType.NEWS to item.sortKey, l = NewsAndPlayArgs(item))
    }

    override fun showDownloads() {
        showPageInternal(Page.DOWNLOADS)
    }

    override fun showMoviesSearchResult(query: String, startDate: Long?, endDate: Long?) {
        showPageInternal(Page.SEARCH_MOVIES_LIST, l = MoviesSearchResultArgs(query, startDate, endDate))
    }

    /**
     * Shares PRODUCT_DETAILS_INFO with showProductDetailsInfo, but passes the whole featured
     * product instead of only its id.
     */
    override fun showFeaturedProductDetailsInfo(product: FeaturedProductItem, closeOnPayment: Boolean) {
        showPageInternal(
            Page.PRODUCT_DETAILS_INFO,
            l = FeaturedProductDetailsInfoArgs(product, closeOnPayment)
        )
    }

    override fun showCompetitionMatches(competitionId: String) {
        // Uses the content-id path with no extra block and the default analytics and task-stack
        // values.
        showPageWithContentId(Page.COMPETITION_MATCHES, competitionId)
    }

    override fun showSignUpWeb() {
        showPageInternal(Page.SIGN_UP_WEB)
    }

    override fun showPromoProducts(promo: PromoCodeItem) {
        showPageInternal(Page.PROMO_PRODUCTS, l = PromoProductsArgs(promo))
    }

    override fun showSingleTableStage(competitionId: String, stageId: String) {
        showPageInternal(
            Page.SINGLE_STAGE_TABLE,
            l = SingleTableStageArgs(competitionId, stageId)
        )
    }

    override fun playDownloaded(identity: ContentIdentity) {
        // Offline playback reports the identity's own id, not a sortKey, with the resource type
        // derived from the identity type.
        showPageInternal(
            Page.OFFLINE_PLAYER,
            analytics = identity.type.toResourceTypeFromIdentity() to identity.id,
            l = PlayOfflineArgs(identity)
        )
    }

    override fun showFavoriteMovies(title: String?) {
        showPageInternal(Page.FAVORITE_MOVIES, l = FavoriteMoviesArgs(title))
    }

    override fun showProductDescription(info: ProductInfo) {
        showPageInternal(Page.PRODUCT_DESCRIPTION, l = ProductDescriptionArgs(info))
    }

    override fun showProductSegment(item: ContentByProductSegment) {
        // The when has no else branch, so a new Type value must be given a page here before this
        // compiles. For example, SERIES maps to SERIALS_BY_PRODUCT.
        val pageName = when (item.type) {
            ContentByProductSegment.Type.CHANNELS -> Page.CHANNELS_BY_PRODUCT
            ContentByProductSegment.Type.MOVIES -> Page.MOVIES_BY_PRODUCT
            ContentByProductSegment.Type.SERIES -> Page.SERIALS_BY_PRODUCT
        }
        showPageInternal(pageName, l = ProductContentArgs(item))
    }

    override fun showTrailerPlayer(trailer: TrailerItem) {
        // Trailer analytics are keyed by the trailer's slug.
        showPageInternal(
            Page.TRAILER,
            analytics = ResourceType.TRAILER to trailer.slug,
            l = TrailerArgs(trailer)
        )
    }

    override fun showCollectionDetails(item: SortableItem) {
        // Only the id and analytics are passed, with no extra block. By contrast,
        // showShortCollection hands the whole collection to the same page.
        showPageWithContentId(
            Page.COLLECTION_DETAILS,
            item.id,
            analytics = ResourceType.COLLECTION to item.sortKey
        )
    }

    override fun showPaymentResult(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment, Page.PAYMENT_STATUS)

    override fun showFavoriteChannels(title: String?) {
        showPageInternal(Page.FAVORITE_CHANNELS, l = FavoriteChannelsArgs(title))
    }

    override fun showPaymentFailure(payment: IndirectPaymentItem) =
        showExternalPaymentInternal(payment)

    override fun showSeasonsToPurchase(
        series: ContentToPurchase,
        seasons: List<ContentToPurchase.Season>
    ) {
        showPageInternal(Page.SEASONS_PURCHASES, l = PurchaseOptionsArgs(series, seasons))
    }

    override fun showContentAndPlay(
        identity: ContentIdentity,
        withoutTaskStack: Boolean,
        relatedContentContext: RelatedContentContext,
        item: SortableItem
    ) {
        // The analytics key pairs the identity's resource type with the item's sortKey, while the
        // page itself receives the identity, the related-content context and the task-stack flag.
        showPageInternal(
            Page.MAIN_PLAYER,
            analytics = identity.type.toResourceTypeFromIdentity() to item.sortKey,
            l = ContentAndPlayArgs(identity, relatedContentContext, withoutTaskStack)
        )
    }

    override fun showContentDetails(
        identity: ContentIdentity,
        item: SortableItem,
        referrer: TitledItem?,
        relatedContentContext: RelatedContentContext,
        withoutTaskStack: Boolean
    ) {
        // Content served by an outside app opens there (or at its store page). When
        // openDeeplinkOrMarket succeeds, only the external-deeplink event is tracked and no in-app
        // page opens.
        val businessId = referrer?.deeplink
        val sourceName = referrer?.packageId
        val resourceType = identity.type.toResourceTypeFromIdentity()
        val slugKey = item.sortKey
        // A null referrer, or a referrer without a deeplink, skips the external attempt entirely;
        // openDeeplinkOrMarket is called only when a deeplink exists.
        if (businessId == null || !UrlContentHelper.openDeeplinkOrMarket(activity, businessId, sourceName)) {
            // Only channel, series and movie have stub variants. Any other type reaching else maps
            // to null.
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
            // A null page means the type has no detail screen here, so nothing opens and no
            // analytics event is recorded.
            if (page != null) {
                showPageWithContentId(
                    page,
                    item.id,
                    analytics = resourceType to slugKey,
                    withoutTaskStack = withoutTaskStack,
                    l = {
                        this.putSerializable("related_content_context", relatedContentContext)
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

    override fun showPromoCode(code: String?) {
        showPageInternal(Page.PROMO_CODE, l = PromoCodeArgs(code))
    }

    override fun showEventDetailsOrPlay(event: EventItem, backToParent: Boolean) {
        // Current time comes from Ntp.getInstance rather than the system clock.
        val now = Ntp.getInstance(activity.applicationContext).currentTimeMillis()
        // The event is re-evaluated against that time. Catchup or currently running events go
        // straight to the player via showContentAndPlay. Any other type opens EVENT_DETAILS, with
        // analytics keyed by event.id.
        when (event.withNow(Date(now)).eventType) {
            EventType.CATCHUP, EventType.CURRENT -> showContentAndPlay(event.identity)
            else -> showPageInternal(
                Page.EVENT_DETAILS,
                analytics = ResourceType.EVENT to event.id,
                l = EventDetailsOrPlayArgs(event, backToParent)
            )
        }
    }

    override fun showRestrictedPage(url: String, openInAnotherTask: Boolean) {
        // openInAnotherTask maps directly onto forceWeb.
        UrlContentHelper.showContentByUrl(activity, url, forceWeb = openInAnotherTask)
    }

    override fun showDisableAds() {
        PageRouter.navigateWithOptions(Page.DISABLE_ADS)
    }

    override fun showCompetitionCalendar(info: CompetitionCalendarInfo) {
        showPageInternal(Page.COMPETITION_EVENTS, l = CompetitionEventsCalendarArgs(info))
    }

    override fun rateApp() {
        val appPackageName = activity.packageName
        // The store intent is built from this app's own package name.
        val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        // These flags keep the store screen out of this app's history and let it open as a
        // separate document task.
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
         * Used by showBanner to decide whether a deeplink opens as a web page or goes to Deeplink
         * dispatch.
         */
        private val WEB_SCHEMES = listOf("http", "https")
    }
}
