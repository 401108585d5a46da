/*
 * Creates a CatchupEventViewHolder for each inflated view, and a tap on it opens content details
 * by the event's identity through the registrar's router.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.EventItem
import com.talnemex.v3.viewholders.CatchupEventViewHolder

class EventViewHolderCreator(private val outer: VerticalGridAdapterRegistrar) :
    ((Unit, View) -> ItemViewHolder<EventItem>) {

    override fun invoke(u: Unit, v: View) =
        CatchupEventViewHolder(v) { outer.router.showContentDetails(it.identity) }
}
