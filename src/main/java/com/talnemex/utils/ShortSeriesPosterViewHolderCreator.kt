package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.viewholders.ShortVodViewHolder

class ShortSeriesPosterViewHolderCreator(
    private val outer: VerticalGridRegistrar
) : ((Unit, View) -> ItemViewHolder<ShortSeriesPosterItem>) {
    override fun invoke(p1: Unit, v: View) =
        ShortVodViewHolder(v) { outer.router.showDetails(it.identity, it, it) }
}
