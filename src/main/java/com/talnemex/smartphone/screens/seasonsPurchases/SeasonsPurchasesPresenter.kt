/*
 * When the view attaches, this fetches the subscription products of each season and the best rent
 * (TVOD) and purchase (EST) prices. It then combines the live access statuses of the seasons with
 * all payment statuses into one SeasonsPurchasesState per emission and shows it. Products and
 * prices are loaded once per attach, so afterwards only the two status streams refresh the screen.
 * Clicks find the season again by the id of the clicked SeasonInfo and route to the matching
 * purchase or payment screen.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

import com.talnemex.api.ApiSubscriptions
import com.talnemex.features.purchases.PurchasePriceLoader
import com.talnemex.features.purchases.SubscriptionStatusLoader
import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.kotlin.extensions.rx.toFlow
import com.talnemex.mvp.MvpPresenter
import com.talnemex.v3.entities.payments.PaymentStatusManager
import com.talnemex.v3.entities.payments.ProductIdentity
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.PaymentStatus
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.SimplePrice
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Purchase options of each season: the cheapest subscription covering it, its rent and purchase
 * prices, its payment status and the access the user already has.
 */
class SeasonsPurchasesPresenter(private val seasons: List<ContentToPurchase.Season>) :
    MvpPresenter<SeasonsPurchasesScreen>(), SeasonsPurchasesListener {

    /**
     * With an empty season list the title is empty.
     */
    private val title = seasons.firstOrNull()?.seriesTitle.orEmpty()

    override fun onViewAttached() {
        super.onViewAttached()
        launchWhileViewAttached {
            // Sends one request per season and awaits each before the next. The map is keyed by
            // season id, so a duplicate id keeps the last result.
            val products = seasons.associate { season ->
                season.id to ApiSubscriptions().getProductsForContents(listOf(season.id)).await().map { ProductItem.fromDto(it) }
            }
            val rentPrices = PurchasePriceLoader.awaitBestPrices(seasons, PaymentPlan.RentPlan.Type.TVOD)
            val purchasePrices = PurchasePriceLoader.awaitBestPrices(seasons, PaymentPlan.RentPlan.Type.EST)
            // combine emits only after both streams have emitted once, then again on each new
            // value of either.
            SubscriptionStatusLoader.observeStatuses(seasons).toFlow()
                .combine(PaymentStatusManager.observeAllStatuses().toFlow()) { accesses, statuses ->
                    SeasonsPurchasesState(title, seasons.map { season ->
                        val seasonProducts = products[season.id].orEmpty()
                        // Looks up the statuses of each covering subscription plus the season's
                        // own purchase and drops identities with no status. The first error found
                        // sets error, and any pending status sets hasPendingPayment.
                        val seasonStatuses = (seasonProducts.map { ProductIdentity.Subscription(it.id) } + ProductIdentity.Purchase(season.id))
                            .mapNotNull { statuses.payload[it] }
                        // subscriptionOptions is null when no product has a priced best plan.
                        // onlyProduct is set only when exactly one product covers the season: with
                        // two priced products the screen gets the price SimplePrice.cheapest
                        // picks, and onlyProduct is null.
                        SeasonInfo(
                            id = season.id,
                            number = season.number,
                            subscriptionOptions = seasonProducts
                                .mapNotNull { it.productPlans.bestPlan?.price?.toSimplePrice() }
                                .let { SimplePrice.cheapest(it) }
                                ?.let { SubscriptionOptions(it, seasonProducts.singleOrNull()) },
                            rentPrice = rentPrices[season.id],
                            purchasePrice = purchasePrices[season.id],
                            error = seasonStatuses.filterIsInstance<PaymentStatus.Error>().firstOrNull(),
                            hasPendingPayment = seasonStatuses.any { it is PaymentStatus.Pending },
                            purchaseStatus = accesses[season.id]
                        )
                    })
                }
                .collect { suspendWithView { showState(it) } }
        }
    }

    private fun seasonOf(item: SeasonInfo) = seasons.firstOrNull { it.id == item.id }

    override fun onSubscriptionClick(item: SeasonInfo) {
        val season = seasonOf(item) ?: return
        // A single covering product opens its purchase flow directly. No product, several products
        // or no options fall back to the season's purchase screen.
        item.subscriptionOptions?.onlyProduct
            ?.let { view?.router?.showProductPurchaseFlow(it.id) }
            ?: view?.router?.showPurchase(season)
    }

    override fun onRentClick(item: SeasonInfo) {
        seasonOf(item)?.let { view?.router?.showRentPayment(it, PaymentPlan.RentPlan.Type.TVOD) }
    }

    override fun onPurchaseClick(item: SeasonInfo) {
        seasonOf(item)?.let { view?.router?.showRentPayment(it, PaymentPlan.RentPlan.Type.EST) }
    }
}
