/*
 * Holds whether ads are shown and whether ads can be disabled.
 */
package com.talnemex.ad

data class AdAvailabilityState(val adsEnabled: Boolean, val disableAdsButtonEnabled: Boolean)
