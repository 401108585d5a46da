/*
 * Declares the app's navigation as one interface. Each method names a destination or action, such
 * as web pages, purchase and payment steps, search results, sign-in and password reset, profiles,
 * downloads, competition tables and playback. Every method returns Unit, so a caller only asks for
 * the move and gets nothing back. Defaults let most call sites pass just the main argument, while
 * flags such as clearHistory, closeOnPayment or withoutTaskStack adjust the move.
 */
package com.talnemex.v3.navigation

import com.talnemex.difflist.SortableItem
import com.talnemex.features.featuredProducts.FeaturedProductItem
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.features.products.ProductInfo
import com.talnemex.v3.items.CompetitionCalendarInfo
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.EventItem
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

interface Router {
    /**
     * sameApp opens the page in the app's own web view; otherwise an external browser is used
     * when one can.
     */
    fun webPage(
        url: String,
        sameApp: Boolean = false,
    )

    fun showRestrictedPage(url: String, openInAnotherTask: Boolean)

    fun showSocialLogin(type: SocialType)

    fun showSubscriptions()

    fun showPurchase(content: ContentToPurchase)

    fun showProductSegment(item: ContentByProductSegment)

    fun showProductDescription(info: ProductInfo)

    /**
     * With only a page given, sourceUrl stays null and clearHistory false; the String overload
     * below takes just an id or slug and no such options.
     */
    fun showPage(page: PageItem, sourceUrl: String? = null, clearHistory: Boolean = false)

    /**
     * Asks the main screen to load the page with this id or slug.
     */
    fun showPage(pageId: String)

    fun showBanner(item: ShortBannerItem)

    /**
     * Called with no argument, code is null.
     */
    fun showPromoCode(code: String? = null)

    fun showPromoProducts(promo: PromoCodeItem)

    fun showRentPlans(content: ContentToPurchase, plan: PaymentPlan.RentPlan)

    fun showRentPayment(content: ContentToPurchase, type: PaymentPlan.RentPlan.Type)

    fun showShortCollection(collection: ShortCollectionItem)

    fun showCollectionDetails(item: SortableItem)

    fun showUserPurchases()

    /**
     * closeOnPayment defaults to true, so callers wanting the other case must pass false explicitly.
     */
    fun showProductDetailsInfo(productId: String, closeOnPayment: Boolean = true)

    fun showFeaturedProductDetailsInfo(product: FeaturedProductItem, closeOnPayment: Boolean = true)

    /**
     * promoCode defaults to null and closeOnComplete to true, matching the closeOnPayment default
     * of the two product details methods above.
     */
    fun showProductPurchaseFlow(
        productId: String,
        promoCode: PromoCodeItem? = null,
        closeOnComplete: Boolean = true
    )

    fun showDisableAds()

    fun resumeMain()

    fun closeScreen()

    /**
     * Takes java.util.Date bounds, while the per-category result methods below take Long, so a
     * caller going from one to the other must convert.
     */
    fun showSearch(query: String? = null, startDate: Date? = null, endDate: Date? = null)

    fun showChannelsSearchResult(query: String)

    /**
     * Either bound may be null. The series, events and audio shows variants below take the same
     * nullable start and end.
     */
    fun showMoviesSearchResult(query: String, startDate: Long?, endDate: Long?)

    fun showSeriesSearchResult(query: String, startDate: Long?, endDate: Long?)

    fun showEventsSearchResult(query: String, startDate: Long?, endDate: Long?)

    fun showAudioShowsSearchResult(query: String, startDate: Long?, endDate: Long?)

    /**
     * With no arguments there is no prefilled phone or email and returnToMain is false.
     */
    fun signIn(phoneOrEmail: String? = null, returnToMain: Boolean = false)

    fun signUp(phoneOrEmail: String? = null)

    fun showSignUpWeb()

    /**
     * No parameter has a default, so every caller must decide both codeSent and resendCodeOnStart
     * and pass the username type.
     */
    fun showUserConfirmationCode(
        phoneOrEmail: String,
        password: String,
        codeSent: Boolean,
        resendCodeOnStart: Boolean,
        usernameType: UserAvailabilityItem.Type
    )

    fun showUserConfirmationCall(phone: String, password: String)

    fun showUserNotConfirmed(phoneOrEmail: String, password: String, usernameType: UserAvailabilityItem.Type)

    fun showPasswordResetPage(phoneOrEmail: String)

    fun showPasswordResetConfirmByCode(phoneOrEmail: String, type: UserAvailabilityItem.Type)

    fun showPasswordResetConfirmByDial(phone: String)

    fun showPasswordResetEnterNewPage(phoneOrEmail: String, code: String? = null)

    fun showProfileEdit(profile: ProfileItem)

    fun showProfileCreation(bindToSwitchCode: String? = null)

    fun showCurrentProfile()

    fun changePin()

    fun createPin()

    /**
     * Each of these list screens takes an optional title that defaults to null.
     */
    fun showFavoriteChannels(title: String? = null)

    fun showFavoriteMovies(title: String? = null)

    fun showWatchHistory(title: String? = null)

    fun showUserRecommendations(title: String? = null)

    fun showWelcome(showWelcomeFor: String?)

    fun showQuestion(item: QuestionItem)

    fun showFeedback()

    fun showAbout()

    fun showArchive()

    fun rateApp()

    fun share(message: String)

    fun showDownloads()

    fun showDownloadsSettings()

    fun showSeriesDownloads(seriesId: String)

    fun showSeriesDownloadMode(seriesId: String)

    fun showAudioshowDownloads(item: SortableItem)

    fun playDownloaded(identity: ContentIdentity)

    fun showCompetitionCalendar(info: CompetitionCalendarInfo)

    fun showCompetitionEventsCalendar(competitionId: String)

    fun showCompetitionMatches(competitionId: String)

    fun showTournamentGroupTable(
        competitionId: String,
        stageId: String,
        groupId: String? = null
    )

    fun showSingleTableStage(competitionId: String, stageId: String)

    /**
     * The default item is built from identity.id on each call, since a Kotlin default may use
     * earlier parameters. Here withoutTaskStack is the second parameter, unlike in
     * showContentDetails, so named arguments keep calls between the two from mixing up flags.
     */
    fun showContentAndPlay(
        identity: ContentIdentity,
        withoutTaskStack: Boolean = false,
        relatedContentContext: RelatedContentContext = RelatedContentContext.Empty,
        item: SortableItem = SortableItem.fromId(identity.id)
    )

    /**
     * The default item comes from SortableItem.fromIdentity, not fromId as in showContentAndPlay,
     * and withoutTaskStack is last here.
     */
    fun showContentDetails(
        identity: ContentIdentity,
        item: SortableItem = SortableItem.fromIdentity(identity),
        referrer: TitledItem? = null,
        relatedContentContext: RelatedContentContext = RelatedContentContext.Empty,
        withoutTaskStack: Boolean = false
    )

    fun showSeriesDetailsByEpisodeId(item: SortableItem, withoutTaskStack: Boolean = false)

    fun showNewsAndPlay(item: SortableItem)

    /**
     * backToParent defaults to false.
     */
    fun showEventDetailsOrPlay(event: EventItem, backToParent: Boolean = false)

    fun showMatchHighlight(highlight: MatchHighlightItem)

    fun showTrailerPlayer(trailer: TrailerItem)

    /**
     * These four payment screens all take the same IndirectPaymentItem.
     */
    fun showIndirectPayment(payment: IndirectPaymentItem)

    fun showIndirectPaymentResult(payment: IndirectPaymentItem)

    fun showPaymentResult(payment: IndirectPaymentItem)

    fun showPaymentFailure(payment: IndirectPaymentItem)

    /**
     * The seasons come as a separate list next to the series they belong to.
     */
    fun showSeasonsToPurchase(series: ContentToPurchase, seasons: List<ContentToPurchase.Season>)
}
