package com.talnemex.api

import app.paging2.ItemsChunk
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.params.ChannelsParams
import rx.functions.Func1

class ChannelsOrderingMapper(
    private val params: ChannelsParams
) : Func1<ItemsChunk<ChannelsParams, ShortChannelDto>, ItemsChunk<ChannelsParams, ShortChannelDto>> {

    // Channels whose ids are in startWithIds go first, in that order; the rest keep their place after them.
    override fun call(a1: ItemsChunk<ChannelsParams, ShortChannelDto>) =
        a1.copy(
            items = if (params.startWithIds.isNotEmpty()) {
                // If an id repeats, the later index wins; e.g. [b, a, b] gives b to 2, a to 1.
                val order = params.startWithIds.withIndex().associate { it.value to it.index }
                // sortedWith is stable: startWithIds [b, a] on [a, c, b] gives [b, a, c].
                a1.items.sortedWith(ChannelOrderComparator(order))
            } else {
                a1.items
            },
            nextChunkParams = a1.nextChunkParams ?: params.disableFirstIdsMode()
        )
}
