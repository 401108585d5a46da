/*
 * Each call ignores its Unit argument and wraps the given view in a SegmentViewHolder. The holder
 * navigates with the registrar's router and hands more-clicks to a ContentByProductClickHandler
 * built around this creator.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.viewholders.SegmentViewHolder

/**
 * Builds product segment holders whose "more" click opens the product's segment.
 */
class ContentByProductViewHolderCreator(
    val outer: VerticalGridAdapterRegistrar
) : (Unit, View) -> ItemViewHolder<ContentByProductSegment> {
    override fun invoke(p1: Unit, p2: View): ItemViewHolder<ContentByProductSegment> =
        SegmentViewHolder(p2, outer.router, onMoreClick = ContentByProductClickHandler(this))
}
