package com.talnemex.player.analytics.v2.data

/**
 * Only NATIVE maps to its own lowercased name. The other strings take an "talnemex_" form unlike
 * their constant names.
 */
enum class PlayerAnalyticsPlayerType(val value: String) {
    WIDEVINE("talnemex_drm_wv"),
    VM("talnemex_vm"),
    OMX("talnemex_omx"),
    NATIVE("native")
}
