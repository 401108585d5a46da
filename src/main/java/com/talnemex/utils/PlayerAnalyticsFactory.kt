/*
 * Builds the analytics listeners for a stream from its analytics settings. It makes a
 * PlayerAnalyticsService that reports to the settings' url, plus an analytics object from
 * AnalyticsBridge that is given stream, device and config data. When the stream has no analytics
 * settings, the result is an empty list, not null.
 */
package com.talnemex.utils

import app.player.events2.PlayerListener
import com.talnemex.api.DeviceInfo
import com.talnemex.app.TvApplication
import com.talnemex.libmediaplayercommon.base.player.AnalyticsBridge
import com.talnemex.player.analytics.v2.PlayerAnalyticsService
import com.talnemex.player.analytics.v2.data.PlayerAnalyticsDeviceType
import com.talnemex.v3.items.StreamItem
import com.talnemex.v3.utils.DeviceType

/**
 * Creates analytics for stream
 */
fun createPlayerAnalytics(stream: StreamItem, contentSlug: String): List<PlayerListener> = stream.analytics?.let {
    // Both listeners take userType, userId, resourceType and resourceUid from the same settings
    // object, and both take DeviceInfo.clientVersion.
    listOf<PlayerListener>(
        PlayerAnalyticsService(
            TvApplication.instance,
            it.url,
            it.applicationId,
            it.intervalSec,
            it.userType,
            it.userId,
            when (RosingDeviceTypeCalculator.deviceType) {
                // The app's DeviceType is mapped one-to-one onto the analytics enum. Because this
                // when is an expression with no else branch, adding a DeviceType value stops
                // compilation until it is mapped here.
                DeviceType.MOBILE -> PlayerAnalyticsDeviceType.MOBILE
                DeviceType.TABLET -> PlayerAnalyticsDeviceType.TABLET
                DeviceType.STB -> PlayerAnalyticsDeviceType.STB
                DeviceType.SMARTTV -> PlayerAnalyticsDeviceType.SMARTTV
                DeviceType.OTHER -> PlayerAnalyticsDeviceType.OTHER
            },
            it.watchSessionId,
            it.resourceUid,
            it.resourceType,
            DeviceInfo.clientVersion
        ),
        AnalyticsBridge.instance.createAnalytics(
            userType = it.userType,
            userId = it.userId,
            resourceType = it.resourceType,
            resourceUid = it.resourceUid,
            streamUrl = stream.url,
            clientVersion = DeviceInfo.clientVersion,
            deviceId = DeviceInfo.deviceId,
            protocol = stream.protocol,
            parameters = ConfigLoader.currentConfig.analyticsClientConfig,
            contentSlug = contentSlug
        )
    )
}.orEmpty()
