/*
 * Lists device categories, each with a lowercase string value, including OTHER.
 */
package com.talnemex.player.analytics.v2.data

enum class PlayerAnalyticsDeviceType(val value: String) {
    MOBILE("mobile"),
    TABLET("tablet"),
    SMARTTV("smarttv"),
    STB("stb"),
    OTHER("other")
}
