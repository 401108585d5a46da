/*
 * Returns a copy of channel params whose offset is set to the given value.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.ChannelsParams

internal object ShortChannelsPageSetter : Function2<ChannelsParams, Int, ChannelsParams> {
    override fun invoke(params: ChannelsParams, offset: Int) = params.copy(offset = offset)
}
