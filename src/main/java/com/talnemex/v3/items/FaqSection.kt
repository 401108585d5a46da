/*
 * Pairs each FAQ section with its wire value and a string resource for its title.
 */
package com.talnemex.v3.items

import app.res.config.StringIds

enum class FaqSection(val value: String, val titleRes: Int) {
    OTHER("general", StringIds.faq_general),
    MAIN("main", StringIds.faq_main),
    CONTENT("content", StringIds.faq_content),
    PAYMENTS("payments", StringIds.faq_payments),
    CONTACTS("contacts", StringIds.faq_contacts),
    APPLE_TV("apple_tv", StringIds.faq_apple_tv),
    ANDROID_TV("android_tv", StringIds.faq_android_tv);

    companion object {
        /**
         * Unlike FaqPlatform.fromValue, this never returns null. A null or unknown value falls
         * back to OTHER, whose value is "general".
         */
        fun fromValue(value: String?): FaqSection {
            return values().find { it.value == value } ?: OTHER
        }
    }
}
