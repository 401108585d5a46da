/*
 * Contract for the purchases display: it exposes a router and renders the paged list state
 * together with its offline flag.
 */
package com.talnemex.smartphone.screens.purchases

import app.paging2.ItemsListState
import com.talnemex.features.purchases.Purchase
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.navigation.Router

interface PurchasesScreen {
    val router: Router

    fun renderState(state: MayOfflineState<ItemsListState<Purchase>>)
}
