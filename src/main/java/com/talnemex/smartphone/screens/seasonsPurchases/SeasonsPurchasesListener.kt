/*
 * Receives the three price-button clicks for a season row.
 */
package com.talnemex.smartphone.screens.seasonsPurchases

interface SeasonsPurchasesListener {
    fun onPurchaseClick(item: SeasonInfo)
    fun onSubscriptionClick(item: SeasonInfo)
    fun onRentClick(item: SeasonInfo)
}
