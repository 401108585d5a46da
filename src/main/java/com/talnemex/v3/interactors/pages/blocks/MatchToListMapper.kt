/*
 * Turns an optional matches segment into a list with zero or one element.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.MatchesSegmentItem
import rx.functions.Func1

internal object MatchToListMapper : Func1<MatchesSegmentItem?, List<MatchesSegmentItem>> {
    override fun call(item: MatchesSegmentItem?) = listOfNotNull(item)
}
