/*
 * Immutable value holding the flags, HTML-styled title, subtitle and optional link that the
 * repository assembles.
 */
package com.talnemex.features.geoRestriction

import android.text.Spanned

data class GeoRestrictionSettings(
    val useFeedback: Boolean,
    val allowVipAccess: Boolean,
    val title: Spanned,
    val subtitle: String,
    val internationalVersionLink: String?
)
