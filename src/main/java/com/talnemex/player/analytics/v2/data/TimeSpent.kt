/*
 * Totals time per player phase, each value a Long.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to 0, so a caller can set only the phases it measured. Gson writes each one
 * under a phase key such as initializing_buffer or paused.
 */
data class TimeSpent(
    @SerializedName("initializing_player")
    private val initPlayerTimeMs: Long = 0,
    @SerializedName("initializing_buffer")
    private val initBufferTimeMs: Long = 0,
    @SerializedName("playing")
    private val playingTimeMs: Long = 0,
    @SerializedName("paused")
    private val pausedTimeMs: Long = 0,
    @SerializedName("buffering")
    private val bufferingTimeMs: Long = 0
)
