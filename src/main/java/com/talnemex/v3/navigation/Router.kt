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

/**
 * Navigation entry points. Default arguments declared here apply to every implementation, because
 * Kotlin overrides cannot redeclare them.
 */
interface Router {
    fun webPage(
        getUrl: String,
        returnToMain: Boolean = false,
    )

    fun showSocialLogin(type: SocialType)

    fun showSubscriptions()

    fun showProductPage(getProductId: String)

    fun showContentAbout(identity: ContentIdentity)

    fun showProductPurchase(product: ProductInfo)

    fun showPaymentResult(authRequired: IndirectPaymentItem)

    fun showProductSegment(segment: ContentByProductSegment)

    fun showPaymentDone()

    fun showTopic(getTopicId: String)
    fun showGenre(getGenreId: String)

    fun showPage(pageItem: PageItem, pageParentItem: String? = null, disableLoop: Boolean = false)

    fun showCompetition(getCompetitionId: String, parentId: String)

    fun showBanner(bannerItem: ShortBannerItem)
    fun showPromoCode(item: PromoCodeItem)

    fun showRentPlans(item: ContentToPurchase, plan: PaymentPlan.RentPlan)

    fun showRentPlansByType(item: ContentToPurchase, type: PaymentPlan.RentPlan.Type)

    fun showCollection(collectionId: String)

    fun showShortCollection(collection: ShortCollectionItem)

    fun showMyContent()

    fun showPurchase(
        product: ContentToPurchase
    )

    /**
     * Either bound may be null. The programs, catch-up and EPG variants below take the same
     * nullable start and end.
     */
    fun showChannelSchedule(channelId: String, start: Long?, end: Long?)

    fun showChannelPrograms(channelId: String, start: Long?, end: Long?)

    fun showChannelCatchUp(channelId: String, start: Long?, end: Long?)

    fun showEpgChannel(channelId: String)

    fun showEpgPrograms(channelId: String, start: Long?, end: Long?)

    /**
     * isExternal defaults to true, so callers wanting the other case must pass false explicitly.
     */
    fun showProductDetailsInfo(productId: String, isExternal: Boolean = true)

    fun showFeaturedProductDetailsInfo(product: FeaturedProductItem, isExternal: Boolean = true)

    /**
     * With the defaults, the flow starts without a promo code and closes when complete.
     */
    fun showProductPurchaseFlow(
        productId: String,
        promoCode: PromoCodeItem? = null,
        closeOnComplete: Boolean = true
    )

    fun showSupport(url: String)

    fun showCollectionById(collectionId: String)

    fun showMoreInfo()

    fun showHome()

    fun goBack()

    /**
     * Every argument may be null, so a bare showSearch() carries no query and no date range.
     */
    fun showSearch(query: String? = null, expandedFrom: Date? = null, expandedTo: Date? = null)

    fun showSearchResults(query: String)

    fun showMainPage(pageId: String? = null)

    /**
     * A bare signIn() passes no phone and keeps returnToMain false.
     */
    fun signIn(phone: String? = null, returnToMain: Boolean = false)

    fun showError(errorMessage: String)

    fun showRegistration()

    fun showProfileSelection()

    fun showProfileEdit(profile: ProfileItem)

    fun showProfileCreation(phone: String? = null)

    fun showFavorites()

    fun showParentalControl()

    fun showPersonPage(id: String)

    fun showQuestion(questionItem: QuestionItem)

    fun showAvailability(
        contentId: String,
        name: String,
        type: UserAvailabilityItem.Type
    )

    fun showCompetitionCalendar(args: CompetitionCalendarInfo)

    fun showHelp()

    fun showNotifications(push: Boolean)

    fun showContentAvailability(
        id: String,
        name: String,
        allAccess: Boolean,
        isContentPage: Boolean,
        contentType: UserAvailabilityItem.Type
    )

    fun showRestrictedPage(url: String, setAsBase: Boolean)

    fun showMainMenu()

    fun showLoginByCode(code: String)

    fun showMenu()

    fun showDeepLink(getDeepLink: String)

    /**
     * When no item is passed, the default item is derived from identity.id only.
     */
    fun showContentAndPlay(
        identity: ContentIdentity,
        ignoreResume: Boolean = false,
        context: RelatedContentContext = RelatedContentContext.Empty,
        item: SortableItem = SortableItem.fromId(identity.id)
    )

    /**
     * Unlike showContentAndPlay, the default item here is built from the whole identity, not just
     * its id.
     */
    fun showContentDetails(
        identity: ContentIdentity,
        item: SortableItem = SortableItem.fromIdentity(identity),
        fromSeason: TitledItem? = null,
        context: RelatedContentContext = RelatedContentContext.Empty,
        startTrailerPlayerIfNothingToPlay: Boolean = false
    )

    fun showEpisodeDetails(item: SortableItem)

    fun showSeasonDetails(item: SortableItem)

    fun showIndirectPayment(item: IndirectPaymentItem)

    fun showSeasonsToPurchase(item: ContentToPurchase, seasons: List<ContentToPurchase.Season>)

    fun showPaymentFailure(payment: IndirectPaymentItem)

    fun showIndirectPaymentResult(payment: IndirectPaymentItem)

    fun showTrailerPlayer(trailers: TrailerItem)

    fun showEpisodeDetailsByKey(item: SortableItem)

    fun showPasswordRecovery(phone: String)

    fun showPasswordResetEnterNewPage(phone: String, code: String? = null)

    fun showTournamentGroupTable(
        tournamentId: String,
        month: String,
        activeTab: String? = null
    )

    fun showEventDetailsOrPlay(eventItem: EventItem, isGoLiveClicked: Boolean = false)

    fun showTournamentCalendar(tournamentId: String, month: String?)

    fun showMatchHighlight(item: MatchHighlightItem)

    fun showSeriesDetailsByEpisodeId(item: SortableItem, autoplay: Boolean = false)

    fun showItemById(id: String)
}
