/*
 * Pairs a title with an optional channel and event, taking its identity from the channel.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class CurrentProgramLineItem(
    val title: String,
    val channelItem: ChannelDetailsItem?,
    val eventItem: RawEventItem?
) : Identifiable {

    /**
     * A null channelItem yields an empty id, so all such lines share one id.
     */
    override val id: String
        get() = channelItem?.id.orEmpty()
}
