/*
 * Turns an optional collection segment into a list with zero or one element.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.NamedListItem
import rx.functions.Func1

internal object SegmentToListMapper : Func1<NamedListItem?, List<NamedListItem>> {
    override fun call(segment: NamedListItem?) = listOfNotNull(segment)
}
