/*
 * Lists login and registration methods; toString returns the lowercase value string that analytics
 * attributes use.
 */
package com.talnemex.analytics

import java.io.Serializable

enum class AuthType(val value: String) : Serializable {
    MSISDN("msisdn"),
    VK("vk"),
    FACEBOOK("facebook"),
    EMAIL("email"),
    OPERATOR("operator"),
    SOCIAL("social"),
    INTERNAL("internal");

    override fun toString() = value
}
