/*
 * Rx predicate that passes only channel ids present in the given list.
 */
package com.talnemex.tv.guide.core

import rx.functions.Func1

class ChannelIdFilter(private val channelsIds: List<String>) : Func1<String, Boolean> {
    override fun call(channelId: String): Boolean {
        return channelsIds.contains(channelId)
    }
}
