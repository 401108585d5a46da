/*
 * Lists user categories, each holding a lowercase string in a private property.
 */
package com.talnemex.player.analytics.v2.data

enum class PlayerAnalyticsUserType(private val value: String) {
    REGISTERED("registered"),
    TRIAL("trial"),
    PAID("paid"),
    ANONYMOUS("anonymous")
}
