/*
 * Builds the SegmentViewHolder for a collection-with-items row, taking the router from the
 * registrar and ignoring the Unit argument.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.CollectionWithItems
import com.talnemex.v3.viewholders.SegmentViewHolder

class CollectionSegmentCreator(
        registrar: SegmentAdapterRegistrar
) : (Unit, View) -> ItemViewHolder<CollectionWithItems> {
    private val registrar = registrar
    override fun invoke(p1: Unit, p2: View): ItemViewHolder<CollectionWithItems> {
        // More-click passes only it.collection to showShortCollection, not the wrapper item.
        return SegmentViewHolder(
                itemView = p2,
                router = registrar.router,
                onMoreClick = { it -> registrar.router.showShortCollection(it.collection) }
        )
    }
}
