/*
 * Lists the allowed DRM schemes and platforms; either list may be null.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class StreamInfoDto(
    @SerializedName("allowed_drms")
    val drms: List<String>?,
    @SerializedName("allowed_platforms")
    val platforms: List<String>?
)
