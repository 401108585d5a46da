/*
 * Emits AdAvailabilityState values for the current user by combining a resource flag, the current
 * profile and the user's subscriptions. A cached set of ad-disabling add-on product ids is read
 * from config. When that set is non-empty, subscriptions are refetched on every user change and
 * matched against it. The profile's flag can only turn ads off, never on. distinctUntilChanged
 * suppresses repeated equal states.
 */
package com.talnemex.ad

import app.res.config.BooleanResources
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.AuthManager
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.Log
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.payments.SubscriptionsManager
import com.talnemex.v3.items.SubscriptionItem
import rx.Observable
import rx.Single

/**
 * Checks if ads are enabled for the user following config,
 * checks if user is logged in and checks if he has add-on subscription which disables ads
 */
class ObserveAdEnabledInteractor(adsDisabled: Boolean = false) {
    /**
     * Fixed at construction: false if the caller disables ads or the resource flag is off.
     */
    private val adsEnabled = !adsDisabled && TvApplication.instance.resources.getBoolean(BooleanResources.ads_enabled)

    /**
     * An empty adsDisableProductId yields an empty set without calling the subscriptions API.
     */
    private val productIdsWithAddOnCache = RxSingleCache<Set<String>>(retryOnError = true) {
        ConfigLoader.configObservable
            .toSingle()
            .flatMap { item ->
                if (item.adsDisableProductId.isEmpty()) Single.just(emptySet<String>())
                else ApiSubscriptions()
                    .getAddOnProducts(item.adsDisableProductId)
                    .map { it.map { product -> product.id }.toSet() }
            }
    }

    fun observeAdAvailability(): Observable<AdAvailabilityState> {
        return if (!adsEnabled) {
            Observable.just(AdAvailabilityState(false, false))
        } else {
            Observable.combineLatest(
                ProfileCache.observeCurrentProfile(),
                productIdsWithAddOnCache.single.toObservable().flatMap { disablingProductIds ->
                    if (disablingProductIds.isEmpty()) {
                        // No disabling products exist, so ads stay on and the disable-ads button
                        // flag is false.
                        Observable.just(AdAvailabilityState(true, false))
                    } else {
                        // Example: ids {"a"} and a subscription to product "a" give
                        // AdAvailabilityState(false, true).
                        observeEnabledProducts(disablingProductIds).map { AdAvailabilityState(it, true) }
                    }
                }
            ) { profile, adAvailability ->
                // a profile without ads disabled keeps the availability as is
                adAvailability.copy(adsEnabled = (profile?.isAdsEnabled != false) && adAvailability.adsEnabled)
            }.distinctUntilChanged()
        }
    }

    private fun observeEnabledProducts(disablingProductIds: Set<String>): Observable<Boolean> {
        return SubscriptionsManager
            .observeUserChanges()
            .switchMap {
                // switchMap discards a pending request when another user change arrives;
                // logged-out users count as having no subscriptions.
                if (AuthManager.isLoggedIn()) {
                    Log.debug(this@ObserveAdEnabledInteractor, "checking if ad enabled")
                    ApiSubscriptions()
                        .subscriptions
                        .map { response -> SubscriptionItem.fromDtos(response, true) }
                        .toObservable()
                } else {
                    Observable.just(emptyList<SubscriptionItem>())
                }
            }
            .map { subscriptions -> subscriptions.none { it.product.id in disablingProductIds } }
            .onErrorReturn { false }
    }
}
