/*
 * Pairs each FAQ platform with its wire value and a string resource for its title. fromValue finds
 * the platform whose value matches exactly, returning null for null or unknown input.
 */
package com.talnemex.v3.items

import app.res.config.StringIds

enum class FaqPlatform(val value: String, val titleRes: Int) {
    ANDROID("android", StringIds.faq_android),
    IOS("ios", StringIds.faq_ios),
    DESKTOP("desktop", StringIds.faq_desktop),
    SMART_TV("smart_tv", StringIds.faq_smart_tv),
    WINDOWS_PHONE("windows_phone", StringIds.faq_windows_phone);

    companion object {
        fun fromValue(value: String?): FaqPlatform? {
            return values().firstOrNull { it.value == value }
        }
    }
}
