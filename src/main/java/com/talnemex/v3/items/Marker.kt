/*
 * Defines a fixed set of content markers, each tying a key string to a label string resource and a
 * background color resource. Text color defaults to the light marker color; only FREE uses the
 * dark one.
 */
package com.talnemex.v3.items

import app.res.config.R.color as ColorRes
import app.res.config.StringIds

enum class Marker(
    val key: String,
    val nameRes: Int,
    val backgroundRes: Int,
    val textColorRes: Int = ColorRes.marker_text_light
) {
    NEW("new", StringIds.marker_new, ColorRes.marker_new),
    POPULAR("popular", StringIds.marker_popular, ColorRes.marker_popular),
    FREE("free", StringIds.marker_free, ColorRes.marker_free, ColorRes.marker_text_dark),
    FEATURED("featured", StringIds.marker_featured, ColorRes.marker_featured),
    SUBSCRIPTION("subscription", StringIds.marker_subscription, ColorRes.marker_subscription),
    SOON("soon", StringIds.marker_soon, ColorRes.marker_soon)
}
