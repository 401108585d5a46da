/*
 * Builds the account menu options from the user's sign-in state. While signed in, it combines four
 * sources: whether subscriptions are available, whether any payment card exists, the profile and
 * the config. Most options are also gated on the profile being an adult one. A signed-out user
 * gets a single value with every option false. The subscription availability result sits in one
 * cache shared by every instance, and that cache is reset whenever the user changes.
 */
package com.talnemex.v3.interactors.subscriptions

import app.res.config.BooleanResources
import com.talnemex.api.ApiSubscriptions
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeOnNext
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.contract.AccountOptions
import com.talnemex.v3.entities.PaymentCardsNotifier
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.ConfigItem
import com.talnemex.v3.items.ProfileItem
import rx.Observable

class AccountStatusesInteractor : SingleUseCase<AccountOptions, UseCaseHelpers> {
    /**
     * An error from the cards stream turns into false, so a failure disables only the cards option
     * and does not end the combineLatest below.
     */
    private fun observeHasPaymentCards(): Observable<Boolean> = PaymentCardsNotifier.observeCards()
        .map { it.isNotEmpty() }
        .onErrorReturn { false }

    /**
     * switchMap drops the signed-in combination whenever the auth state emits again. In the
     * signed-in branch nothing is emitted until each of the four sources has produced a value.
     */
    override fun observe(params: UseCaseHelpers): Observable<AccountOptions> =
        AuthStatus.observeIsAuthorized()
            .switchMap { authorized ->
                if (authorized) {
                    Observable.combineLatest(
                        subscriptionsCache.single.toObservable(),
                        observeHasPaymentCards(),
                        ProfileCache.getProfileSingle().toObservable(),
                        ConfigLoader.configObservable,
                        { subscriptionsAvailable: Boolean,
                            myCardsAvailable: Boolean,
                            profile: ProfileItem?,
                            config: ConfigItem ->
                            // Without a loaded profile everything stays disabled
                            val isAdult = !(profile?.isKid ?: true)
                            AccountOptions(
                                isAuthorized = true,
                                isSubscribed = subscriptionsAvailable && isAdult,
                                isPurchasesEnabled = config.purchasesEnabled,
                                isCardsEnabled = myCardsAvailable && isAdult,
                                isAccountEnabled = TvApplication.instance.resources
                                    .getBoolean(BooleanResources.account_management_enabled) && isAdult,
                                isRestorePurchasesEnabled = isAdult,
                                isCancelSubscriptionEnabled = isAdult,
                                isAddCardEnabled = isAdult,
                                isPromocodeEnabled = isAdult
                            )
                        }
                    )
                } else {
                    Observable.just(
                        AccountOptions(
                            isAuthorized = false,
                            isSubscribed = false,
                            isPurchasesEnabled = false,
                            isCardsEnabled = false,
                            isAccountEnabled = false,
                            isRestorePurchasesEnabled = false,
                            isCancelSubscriptionEnabled = false,
                            isAddCardEnabled = false,
                            isPromocodeEnabled = false
                        )
                    )
                }
            }

    companion object {
        /**
         * The cache lives in the companion, so every instance of this interactor shares one
         * subscription-availability result.
         */
        private val subscriptionsCache = RxSingleCache(retryOnError = true) {
            ApiSubscriptions().checkSubscriptionsAvailable()
                .map { it }
        }

        init {
            // This runs once, when the companion is first initialised, and the subscription is
            // never disposed. After that, every user change reported by AuthStatus resets the
            // shared cache.
            AuthStatus.observeUserChanges().subscribeOnNext {
                subscriptionsCache.reset()
            }
        }
    }
}
