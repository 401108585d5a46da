/*
 * Describes the cell network attached to an event.
 */
package com.talnemex.player.analytics.v2.data

import com.google.gson.annotations.SerializedName

/**
 * mcc, mnc and radioType are required, while lac and cellId may be null.
 */
data class Telephony(
    private val mcc: Int,
    private val mnc: Int,
    private val lac: Int?,
    @SerializedName("cell_id")
    private val cellId: Int?,
    @SerializedName("radio_type")
    private val radioType: String
)
