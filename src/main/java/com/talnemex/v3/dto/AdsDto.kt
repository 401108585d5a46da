/*
 * Raw Gson ad settings; AdsParamsItem.from turns them into usable parameters only when enabled is
 * true and urlTemplate is present.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class AdsDto(
        val enabled: Boolean?,
        @SerializedName("url_template") val urlTemplate: String?,
        @SerializedName("pre_roll_count") val preRollCount: Int,
        @SerializedName("mid_roll_count") val midRollCount: Int?,
        @SerializedName("first_mid_roll_offset") val firstMidRollOffset: Int?,
        @SerializedName("nth_mid_roll_offset") val midRollOffset: Int?
)
