/*
 * Binds one channel row of a TV guide grid: favourite label, channel logo and a horizontal event
 * list. The event list is run by TvGuideChannelHolder, which gets the row's loading, unavailable
 * and events views plus a fixed event width. It registers TimelineEventViewHolder2 for
 * ProgramEventItem, wiring in the event click callback, while selection goes to onEventSelected. A
 * tap on the logo area reports the bound channel.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.ImageView
import app.ui.view.setVisible
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.tv.guide.core.model.TvGuideChannel
import com.talnemex.tv.guide.smartphone.TvGuideChannelHolder
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.widgets.AspectFrameLayout
import com.talnemex.widgets.BaseImageView

class TvGuideChannelViewHolder(
    itemView: View,
    onChannelClick: (ShortChannelItem) -> Unit,
    onEventClick: (ProgramEventItem) -> Unit,
    onEventSelected: (ProgramEventItem) -> Unit
) :
    ItemViewHolder<TvGuideChannel<ShortChannelItem, ProgramEventItem>>(itemView) {

    private val favoriteLabelView = itemView.findViewById<ImageView>(ViewIds.favoriteLabel)
    private val favoriteLabelBackgroundView = itemView.findViewById<ImageView>(ViewIds.favoriteLabelBackground)
    private val logoView = itemView.findViewById<BaseImageView>(ViewIds.logo)
    private val logoLayout = itemView.findViewById<AspectFrameLayout>(ViewIds.logoLayout)
    /**
     * Declared before guideHolder because property initializers run in order, and guideHolder
     * reads this value.
     */
    private val eventWidth = resources.getDimensionPixelSize(Dimen.tv_grid_event_width)
    private val guideHolder = TvGuideChannelHolder<ShortChannelItem, ProgramEventItem>(
        loading = itemView.findViewById(ViewIds.loading),
        unavailable = itemView.findViewById(ViewIds.unavailable),
        eventsList = itemView.findViewById(ViewIds.eventsList),
        eventWidth = eventWidth,
        onEventSelected = onEventSelected,
        registerViewHolder = {
            register<ProgramEventItem>(LayoutIds.item_tv_guide_event) { itemView -> TimelineEventViewHolder2(itemView, onEventClick) }
        }
    )

    init {
        // Ignored until an item is bound.
        logoLayout.setOnClickListener { item?.channel?.let(onChannelClick) }
    }

    override fun onBindItem(item: TvGuideChannel<ShortChannelItem, ProgramEventItem>) {
        // The label and its background are toggled together, so neither stays visible alone.
        favoriteLabelView.setVisible(item.channel.isFavorite)
        favoriteLabelBackgroundView.setVisible(item.channel.isFavorite)
        logoView.setImageSource(item.channel.icon)
        // The holder switches between the loading, unavailable and events views for this channel's
        // events.
        guideHolder.bind(item)
    }
}
