package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.CompetitionEventsCalendarItem
import com.talnemex.v3.viewholders.CompetitionCalendarViewHolder

/**
 * Builds competition calendar holders: the calendar link and each event are routed through the
 * registrar's router.
 */
class ContentSegmentCreator(
        val registrar: SegmentAdapterRegistrar
) : (Unit, View) -> ItemViewHolder<CompetitionEventsCalendarItem> {
    override fun invoke(p1: Unit, p2: View): ItemViewHolder<CompetitionEventsCalendarItem> {
        return CompetitionCalendarViewHolder(
                p2,
                ContentSegmentLinkClick(this)::onContentLinkClick,
                ContentSegmentItemClick(this)::onContentClick
        )
    }
}
