/*
 * Lists the network kinds, each with a lowercase string value.
 */
package com.talnemex.player.analytics.v2.data

enum class NetworkType(val value: String) {
    MOBILE("mobile"),
    WIFI("wifi"),
    ETHERNET("ethernet")
}
