/*
 * Payment form URL plus the external_browser flag.
 */
package com.talnemex.v3.dto

import com.google.gson.annotations.SerializedName

class ExternalPaymentFormDto(
    val url: String,
    @SerializedName("external_browser")
    val externalBrowser: Boolean
)
