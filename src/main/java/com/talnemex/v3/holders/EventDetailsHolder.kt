/*
 * Assembles a channel details screen from sub-holders: a favorite header, a description footer,
 * purchase options and an EPG list. Each is built over a child view of rootView with the callbacks
 * passed in. bind distributes the channel data and access state among them. A null channel empties
 * only the EPG list, while the header, footer and purchase views keep their previous content.
 */
package com.talnemex.v3.holders

import android.view.View
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.ProgramEventItem

class EventDetailsHolder(
    rootView: View,
    addToFavorites: () -> Unit,
    removeFromFavorites: () -> Unit,
    goToProducts: () -> Unit,
    goToRents: () -> Unit,
    goToPurchases: () -> Unit,
    goToSeasonsPurchaseOptions: () -> Unit,
    onEventClick: (ProgramEventItem) -> Unit,
    onProductClick: (ProductItem) -> Unit,
    onProductPriceClick: (ProductItem) -> Unit,
    onRentClick: (PaymentPlan.RentPlan) -> Unit
) {
    private val headerHolder = FavoriteHolder(
        rootView.findViewById(ViewIds.header),
        addToFavorites,
        removeFromFavorites
    )

    private val footerHolder = DescriptionHolder(rootView.findViewById(ViewIds.footer))

    /**
     * This purchase container uses ViewIds.purchase, while the product list is searched for from
     * the whole root view.
     */
    private val purchaseHolder = PurchaseOptionsHolder(
        rootView.findViewById(ViewIds.purchase),
        goToProducts,
        goToRents,
        goToPurchases,
        goToSeasonsPurchaseOptions,
        rootView.findViewById(ViewIds.productList),
        onProductClick,
        onProductPriceClick,
        onRentClick
    )

    private val epgHolder = EpgViewHolder(
        rootView.findViewById(ViewIds.epgContainer),
        onEventClick = onEventClick
    )

    fun bind(channelInfo: ContentLoadState.Channel?, watchAvailabilityState: AccessState) {
        if (channelInfo == null) {
            epgHolder.setItems(emptyList())
        } else {
            headerHolder.bind(channelInfo.item.info, channelInfo.item.favorite)
            footerHolder.bind(channelInfo.item.info)
            // Only a PurchaseRestriction reaches the purchase holder; every other access state
            // becomes null.
            purchaseHolder.update(watchAvailabilityState as? AccessState.PurchaseRestriction)

            epgHolder.setItems(channelInfo.item.eventsByDay)
        }
    }
}
