/*
 * Builds the row holder for a collection with a banner. The Unit argument is ignored, the inflated
 * view is wrapped in CollectionWithBannerViewHolder, and the router comes from the registrar.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.CollectionWithItemsAndBanner
import com.talnemex.v3.viewholders.CollectionWithBannerViewHolder

class CollectionBannerSegmentCreator(
        registrar: SegmentAdapterRegistrar
) : (Unit, View) -> ItemViewHolder<CollectionWithItemsAndBanner> {
    private val registrar = registrar
    override fun invoke(p1: Unit, p2: View): ItemViewHolder<CollectionWithItemsAndBanner> {
        // Unlike CollectionSegmentCreator, more-click passes the whole item to
        // showShortCollection.
        return CollectionWithBannerViewHolder(
                itemView = p2,
                router = registrar.router,
                onMoreClick = { it -> registrar.router.showShortCollection(it) }
        )
    }
}
