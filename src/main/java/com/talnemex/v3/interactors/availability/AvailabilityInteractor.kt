/*
 * Works out what a viewer may do with one piece of playable content and emits it as a stream of
 * AccessState values that change as the EULA preference, auth, blackouts, profile age, PIN
 * validity, subscriptions and payment statuses change. execute starts from a cached state and then
 * runs a chain of gates: an EULA gate for free content, the platform check, a live blackout check
 * for channels, and a server access check. Allowed content ends in the age, PIN and progress
 * stages; refused content ends in purchase options. Each gate returns an Observable, and later
 * gates are switched in through flatMap or switchMap, so upstream changes redo the rest of the
 * chain. The instance keeps mutable state in cachedState and lastVerifiedContentId, and both are
 * written from emission callbacks.
 */
package com.talnemex.v3.interactors.availability

import com.talnemex.api.Api
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.Ntp
import com.talnemex.api.AuthManager
import com.talnemex.app.TvApplication
import com.talnemex.cache.BlackoutsCache
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.utils.Log
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.EulaAcceptedPreference
import com.talnemex.utils.LicenseLinksFactory
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PurchaseOptions
import com.talnemex.v3.items.PurchaseItem
import com.talnemex.v3.items.SimplePrice
import com.talnemex.v3.items.SubscriptionItem
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.WithTimestamp
import com.talnemex.features.purchases.AccessState as ContentPurchaseStatus
import com.talnemex.features.purchases.PurchasePriceLoader
import com.talnemex.features.purchases.RentPlanLoader
import com.talnemex.features.purchases.SubscriptionStatusLoader

import java.util.HashMap

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.functions.FuncN

open class AvailabilityInteractor : SingleUseCase<AccessState, PlayableContentInfo> {
    private val purchasesRepository: SubscriptionStatusLoader = SubscriptionStatusLoader
    /**
     * Holds the id of the last content seen while no PIN was required, so that content stays
     * unlocked after the PIN becomes required again.
     */
    private var lastVerifiedContentId: String? = null
    /**
     * Keeps the last emitted state and its content only while that state is a kind accepted by
     * isAccessibleInState; execute replays it first when the same content is requested again.
     */
    private var cachedState: ContentWithAvailability? = null

    /**
     * True only when the cached content equals info and the cached state is one of five kinds.
     * Purchase, EULA, adult-check and unpaid-subscription states are never kept. If nothing is
     * cached, the state passed to let is null and every check fails.
     */
    private fun isAccessibleInState(info: PlayableContentInfo): Boolean {
        return cachedState?.contentInfo == info && cachedState?.availabilityState.let { f ->
            f is AccessState.Unrestricted
                    || f is AccessState.Unavailable
                    || f is AccessState.RestrictedForPlatform
                    || f is AccessState.ReadyToWatch
                    || f is AccessState.BlockedByAgeRestriction
        }
    }

    /**
     * The EULA gate applies only to free content when auth is not required. Free content on an
     * auth-required setup goes straight to the platform check, like paid content.
     */
    private fun observeAvailabilityState(info: PlayableContentInfo): Observable<AccessState> =
        if (info.free && !AuthManager.isAuthRequired()) {
            observeEulaAvailability(info)
        } else {
            observePlatformAvailability(info)
        }

    /**
     * The content's platform list must contain "android"; otherwise the stream is a single
     * RestrictedForPlatform carrying that list.
     */
    private fun observePlatformAvailability(info: PlayableContentInfo): Observable<AccessState> =
        if ("android" !in info.platforms) {
            Observable.just(AccessState.RestrictedForPlatform(info.platforms))
        } else {
            observeAvailabilityOfAccess(info)
        }

    /**
     * Runs again on every emission of the EULA preference. While it is not accepted, the current
     * auth config is turned into license links for the EULA prompt.
     */
    private fun observeEulaAvailability(info: PlayableContentInfo): Observable<AccessState> =
        EulaAcceptedPreference.observeChanges().flatMap { accepted ->
            if (accepted) {
                observePlatformAvailability(info)
            } else {
                AuthConfigStore.configObservable.map {
                    AccessState.EulaAcceptanceRequired(LicenseLinksFactory.getInstance().buildAuthLicenseLinks(it))
                }.toObservable()
            }
        }

    /**
     * Only channels are checked for blackouts. The NTP time is read once, when the observable is
     * built, and the bounds are strict: for a blackout from 1000 to 2000, now = 1500 gives
     * Unavailable, while now = 2000 falls through to the access check.
     */
    private fun observeAvailabilityOfAccess(info: PlayableContentInfo): Observable<AccessState> =
        if (info.content.type == PlayableContent.Type.CHANNEL) {
            val now = Ntp.getInstance(TvApplication.instance).currentTimeMillis()
            BlackoutsCache
                .getLiveUnavailableBlackouts(info.content.id)
                .toObservable()
                .flatMap { blackouts ->
                    val blackout = blackouts.find { (it.startAt < now && now < it.endAt) }
                    if (blackout != null)
                        Observable.just(AccessState.Unavailable(blackout.message))
                    else
                        observeAccessibility(info)
                }
        } else {
            observeAccessibility(info)
        }

    /**
     * Content marked as possibly inappropriate must first pass the profile's adult check.
     */
    private fun observeAvailabilityOfAgeRestricted(info: PlayableContentInfo): Observable<AccessState> =
        if (info.mayBeInappropriate) {
            observeAvailabilityOfAdultAllowed(info)
        } else {
            observeReadyToWatch(info)
        }

    /**
     * Three outcomes: true continues to readiness, false blocks with the minimum age, and any
     * value other than true or false asks for an adult check.
     */
    private fun observeAvailabilityOfAdultAllowed(info: PlayableContentInfo): Observable<AccessState> =
        ProfileCache.observeIsAdult().flatMap {
            when (it) {
                true -> observeReadyToWatch(info)
                false -> Observable.just(AccessState.BlockedByAgeRestriction(ProfileCache.adultMinAge))
                else -> Observable.just(AccessState.AdultCheckRequired(ProfileCache.adultMinAge))
            }
        }

    /**
     * combineLatest emits only after the PIN, progress and purchase streams have each emitted
     * once, and then again on any change. Without contentToPurchase an empty map is used, so the
     * purchase item is always Empty.
     */
    private fun observeReadyToWatch(info: PlayableContentInfo): Observable<AccessState> {
        val pinRequirement = observePinRequired(info)
        val watchProgress = observeWatchProgress(info)
        val purchaseItems = info.contentToPurchase?.let {
            purchasesRepository.observeStatuses(listOf(it))
        } ?: Observable.just(emptyMap())
        return Observable.combineLatest(pinRequirement, watchProgress, purchaseItems) { pinRequired, progress, purchase ->
            val status = purchase[info.contentToPurchase?.id]
            // Only rented, rent-activated and unlimited statuses count as an owned purchase. A
            // missing key or any other status gives Empty.
            val purchaseItem = when (status) {
                is ContentPurchaseStatus.Rented,
                is ContentPurchaseStatus.RentActivated,
                is ContentPurchaseStatus.Unlimited -> PurchaseItem.Present(info.contentToPurchase, status)
                else -> PurchaseItem.Empty
            }
            AccessState.ReadyToWatch(pinRequired, progress, purchaseItem)
        }
    }

    /**
     * Each user change from SubscriptionsManager starts a fresh fetch tagged with that change's
     * timestamp. switchMap drops the result of an older fetch once a newer change arrives.
     */
    private fun observeSubscriptions(): Observable<WithTimestamp<List<SubscriptionItem>>> =
        if (AuthManager.isAuthRequired()) {
            SubscriptionsManager.observeUserChanges().switchMap { timestamp ->
                // Signed-out users have no subscriptions (the server refuses the request).
                if (!AuthManager.isLoggedIn()) return@switchMap Observable.just(WithTimestamp(timestamp, emptyList<SubscriptionItem>()))
                ApiSubscriptions().getSubscriptions()
                    .map { SubscriptionItem.fromDtos(it) }
                    .map { WithTimestamp(timestamp, it) }
                    .toObservable()
            }
        } else {
            Observable.just(WithTimestamp(payload = emptyList()))
        }

    /**
     * Builds ten source streams and combines them. No state is emitted until every source has
     * emitted at least once.
     */
    private fun observePurchaseOptions(info: PlayableContentInfo): Observable<AccessState> {
        val contentProducts = info.contentToPurchase?.let { purchase ->
            ApiSubscriptions().getProductsForContents(listOf(purchase.id))
                .map { products -> products.map { ProductItem.fromDto(it) } }
        } ?: Single.just(emptyList())
        val seasonProducts = info.seasonsToPurchase?.takeIf { it.isNotEmpty() }?.let { seasons ->
            ApiSubscriptions().getProductsForContents(seasons.map { it.id })
                .map { products -> products.map { ProductItem.fromDto(it) } }
        } ?: Single.just(emptyList())
        val minRentPrices = info.contentToPurchase?.let {
            PurchasePriceLoader.getBestPrices2(listOf(it), PaymentPlan.RentPlan.Type.TVOD)
        } ?: Single.just(emptyMap())
        // TVOD rent plans are fetched only when the best TVOD price lookup returned something;
        // otherwise an empty list stands in.
        val rentPlans = info.contentToPurchase?.let { purchase ->
            minRentPrices.toObservable().flatMap { prices ->
                if (prices.isNotEmpty()) {
                    RentPlanLoader.getRentPlans(purchase.id, PaymentPlan.RentPlan.Type.TVOD).toObservable()
                } else {
                    Observable.just(emptyList())
                }
            }
        } ?: Observable.just(emptyList())
        val minPurchasePrices = info.contentToPurchase?.let {
            PurchasePriceLoader.getBestPrices2(listOf(it), PaymentPlan.RentPlan.Type.EST)
        } ?: Single.just(emptyMap())
        // Same rule for EST plans: they are loaded only if an EST best price exists.
        val purchasePlans = info.contentToPurchase?.let { purchase ->
            minPurchasePrices.toObservable().flatMap { prices ->
                if (prices.isNotEmpty()) {
                    RentPlanLoader.getRentPlans(purchase.id, PaymentPlan.RentPlan.Type.EST).toObservable()
                } else {
                    Observable.just(emptyList())
                }
            }
        } ?: Observable.just(emptyList())
        // Season prices are looked up only for a non-empty season list.
        val minSeasonPrices = info.seasonsToPurchase?.takeIf { it.isNotEmpty() }?.let {
            PurchasePriceLoader.getBestPrices2(it)
        } ?: Single.just(emptyMap())
        val subscriptions = observeSubscriptions()
        val paymentStatuses = PaymentStatusManager.observeAllStatuses()
        // Shared across every emission of this combined stream, so statuses accumulate between
        // emissions unless cleared below.
        val statusesToShow = HashMap<ProductIdentity, PaymentStatus>()

        return Observable.combineLatest(
            listOf(
                rentPlans,
                purchasePlans,
                AuthStatus.observeIsAuthorized(),
                subscriptions,
                contentProducts.toObservable(),
                seasonProducts.toObservable(),
                paymentStatuses,
                minRentPrices.toObservable(),
                minPurchasePrices.toObservable(),
                minSeasonPrices.toObservable()
            ),
            FuncN<AccessState> { args ->
                val plansTvod = args[0] as List<PaymentPlan.RentPlan>
                val plansEst = args[1] as List<PaymentPlan.RentPlan>
                val isAuthorized = args[2] as Boolean
                val subscriptionsResponse = args[3] as WithTimestamp<List<SubscriptionItem>>
                val contentProductItems = args[4] as List<ProductItem>
                val seasonProductItems = args[5] as List<ProductItem>
                val statuses = args[6] as WithTimestamp<Map<ProductIdentity, PaymentStatus>>
                val rentPrices = args[7] as Map<String, SimplePrice>
                val purchasePrices = args[8] as Map<String, SimplePrice>
                val seasonPrices = args[9] as Map<String, SimplePrice>
                Log.debug(
                    this@AvailabilityInteractor,
                    "combineLatest result plansTvod ${plansTvod.size} plansSvod ${plansEst.size}" +
                            " minRentPrices ${rentPrices.size} minPurchasePrices ${purchasePrices.size}"
                )
                // Statuses collected before the current subscriptions list are outdated
                if (subscriptionsResponse.timestampMillis >= statuses.timestampMillis) {
                    // With subscriptions at timestamp 500 and statuses at 400, the map is cleared
                    // and refilled with the 400 statuses. With statuses at 600, older entries stay
                    // and the new ones overwrite matching keys.
                    statusesToShow.clear()
                }
                statusesToShow.putAll(statuses.payload)
                // Each product takes its status keyed as a subscription identity, and Idle when
                // none is recorded.
                val products = contentProductItems.map {
                    it.copy(paymentStatus = statusesToShow[ProductIdentity.Subscription(it.id)] ?: PaymentStatus.Idle)
                }
                val seasonsProducts = seasonProductItems.map {
                    it.copy(paymentStatus = statusesToShow[ProductIdentity.Subscription(it.id)] ?: PaymentStatus.Idle)
                }
                val productIds = products.map { it.id }.toSet()
                // Takes the first subscription whose product is one of the content products and
                // that is active, not being canceled, and not pending or failed. Season products
                // are not considered here.
                val subscription = subscriptionsResponse.payload
                    .filter { productIds.contains(it.product.id) }
                    .find {
                        val status = statusesToShow[ProductIdentity.Subscription(it.product.id)]
                        val isPendingOrFailed = status is PaymentStatus.Pending || status is PaymentStatus.Error
                        it.isActive && !it.isCancelingInProgress && !isPendingOrFailed
                    }
                // With no qualifying subscription, purchase options are built. Whether the user is
                // authorized decides between asking to pay and asking to sign in first.
                if (subscription == null) {
                    val options = PurchaseOptions.create(
                        products,
                        seasonsProducts,
                        statusesToShow,
                        info,
                        rentPrices.values.toList(),
                        purchasePrices.values.toList(),
                        seasonPrices.values.toList(),
                        plansTvod,
                        plansEst
                    )
                    if (isAuthorized) {
                        AccessState.PurchaseRestriction.PurchaseRequired(options)
                    } else {
                        AccessState.PurchaseRestriction.AuthRequired(options)
                    }
                } else {
                    // A matching active subscription means access was refused even though it
                    // exists, so it is reported as unpaid.
                    AccessState.UnpaidSubscription(subscription)
                }
            }
        )
    }

    /**
     * Progress is tracked only for movies and episodes, and it may be null when no entry exists
     * for the id.
     */
    private fun observeWatchProgress(info: PlayableContentInfo): Observable<Int?> =
        when (info.content.type) {
            PlayableContent.Type.MOVIE,
            PlayableContent.Type.EPISODE -> WatchProgressCache.observeProgresses(listOf(info.content.id)).map { it[info.content.id] }
            else -> Observable.just(null)
        }

    /**
     * For content A: while no PIN is required, A is recorded and false is emitted. When the PIN
     * later becomes required, A still gets false, but any other content gets true.
     */
    private fun observePinRequired(info: PlayableContentInfo): Observable<Boolean> =
        if (info.mayBeInappropriate) {
            PinValidityCache.observePinRequired().map {
                if (it) {
                    info.content.id != lastVerifiedContentId
                } else {
                    lastVerifiedContentId = info.content.id
                    false
                }
            }
        } else {
            Observable.just(false)
        }

    /**
     * Every user change triggers a server access check on the main thread, and a failed check
     * counts as allowed. distinctUntilChanged restarts the downstream branch only when the answer
     * flips.
     */
    private fun observeAccessibility(info: PlayableContentInfo): Observable<AccessState> {
        Log.debug(this, "observeAccessibility called")
        return SubscriptionsManager.observeUserChanges().observeOn(AndroidSchedulers.mainThread()).switchMap {
            Log.debug(this@AvailabilityInteractor, "checkIsAccessAllowed caused by subscriptions change")
            Api().isAccessAllowed(info.content).onErrorReturn { true }.toObservable()
        }.distinctUntilChanged().switchMap { isAllowed ->
            if (isAllowed) {
                observeAvailabilityOfAgeRestricted(info)
            } else {
                observePurchaseOptions(info)
            }
        }
    }

    private data class ContentWithAvailability(
        val contentInfo: PlayableContentInfo,
        val availabilityState: AccessState
    )

    /**
     * Emits the cached state for the same content first, or Unrestricted otherwise, and then the
     * live states. Repeated equal states are suppressed.
     */
    override fun execute(params: PlayableContentInfo): Observable<AccessState> =
        observeAvailabilityState(params).startWith(cachedState?.takeIf { it.contentInfo == params }?.availabilityState ?: AccessState.Unrestricted).doOnNext {
            cachedState = ContentWithAvailability(params, it)
            // cachedState must be assigned before this check because isAccessibleInState reads it.
            // Non-keepable states are then discarded, so only settled results are replayed.
            if (!isAccessibleInState(params)) cachedState = null
        }.distinctUntilChanged()
}
