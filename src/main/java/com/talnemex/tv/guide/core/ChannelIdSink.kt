/*
 * Rx mapping that drops the channel id, leaving a bare change signal.
 */
package com.talnemex.tv.guide.core

import rx.functions.Func1

object ChannelIdSink : Func1<String, Unit> {
    override fun call(channelId: String) = Unit
}
