package com.talnemex.ad

import com.talnemex.advertisement.AdConfig
import java.io.Serializable

data class AdWebPlayerParams(
    val url: String,
    val count: Int,
    val maxPrepareTime: Long,
    val proxyUrl: String?,
    val showDisableAds: Boolean,
    val bufferingSpinner: Boolean = false,
    val assistedAutoplay: Boolean = true,
    val disableVPAID: Boolean = false,
    val urlParams: UrlParams = UrlParams(),
) : Serializable {
    /**
     * Defaults read AdConfig when each instance is built, so later template changes don't reach
     * existing params.
     */
    data class UrlParams(
        val replaceWidth: String = AdConfig.getInstance().widthTemplate,
        val replaceHeight: String = AdConfig.getInstance().heightTemplate,
    ) : Serializable
}
