package com.talnemex.libmediaplayercommon.base.player.utils

/**
 * Account settings of the video analytics client, from the app config.
 */
data class AnalyticsClientConfig(val accountCode: String?)
