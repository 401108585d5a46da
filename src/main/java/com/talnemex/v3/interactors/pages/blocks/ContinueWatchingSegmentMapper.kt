/*
 * Turns the watched-content list into a continue-watching segment with the fixed argument 1, or
 * into null when nothing was watched.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.ShortSegmentItem
import rx.functions.Func1

internal object ContinueWatchingSegmentMapper : Func1<List<ContentProgressItem>, ShortSegmentItem?> {
    override fun call(items: List<ContentProgressItem>): ShortSegmentItem? =
        items.takeIf { it.isNotEmpty() }
            ?.let { ShortSegmentItem.continueWatching(it, 1) }
}
