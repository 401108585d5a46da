/*
 * Turns an optional favorite channels segment into a list with zero or one element.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.ShortSegmentItem
import rx.functions.Func1

internal object FavoriteChannelToListMapper : Func1<ShortSegmentItem?, List<ShortSegmentItem>> {
    override fun call(t1: ShortSegmentItem?) = listOfNotNull(t1)
}
