/*
 * A channel with its events and selected position, using the channel's id as its own.
 */
package com.talnemex.tv.guide.core.model

import com.talnemex.difflist.Identifiable

data class TvGuideChannel<TChannel : Identifiable, TEvent>(
    val channel: TChannel,
    val events: List<TEvent>?,
    val selectedPosition: Int?
) : Identifiable {
    override val id = channel.id
}
