/*
 * Rendering contract the channel details stub presenter calls to show loaded details.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import com.talnemex.v3.items.ChannelDetailsStubItem

interface ChannelDetailsStubViewContract {
    fun showDetails(state: ChannelDetailsStubItem)
}
