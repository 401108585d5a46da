/*
 * The region uid of the network, read from region_uid.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class NetworkInfoDto(
    @SerializedName("region_uid")
    val regionUid: String
)
