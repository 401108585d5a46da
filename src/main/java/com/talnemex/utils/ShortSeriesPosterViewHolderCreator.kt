/*
 * Creates a ShortVodViewHolder for short series posters; a tap opens content details with the
 * poster's identity and passes the item itself as both remaining arguments.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.viewholders.ShortVodViewHolder

class ShortSeriesPosterViewHolderCreator(
    private val outer: VerticalGridAdapterRegistrar
) : ((Unit, View) -> ItemViewHolder<ShortSeriesPosterItem>) {
    override fun invoke(p1: Unit, v: View) =
        ShortVodViewHolder<ShortSeriesPosterItem>(v) { outer.router.showContentDetails(it.identity, it, it) }
}
