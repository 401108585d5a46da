package com.talnemex.libmediaplayercommon.base.player

import app.player.events2.EmptyPlayerListener
import app.player.events2.PlayerListener
import com.talnemex.libmediaplayercommon.base.player.utils.AnalyticsClientConfig

/**
 * Bridge to the third-party (NPAW) video analytics client. That client library is not part of this
 * build, so the listener made for a stream reports nothing.
 */
class AnalyticsBridge private constructor() {

    fun createAnalytics(
        userType: String?,
        userId: String?,
        resourceType: String?,
        resourceUid: String?,
        streamUrl: String,
        clientVersion: String,
        deviceId: String,
        protocol: String,
        parameters: AnalyticsClientConfig,
        contentSlug: String
    ): PlayerListener = EmptyPlayerListener()

    companion object {
        val instance = AnalyticsBridge()
    }
}
