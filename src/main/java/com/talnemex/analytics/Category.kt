/*
 * Five analytics categories: auth, advertisement, navigation, content and payment.
 */
package com.talnemex.analytics

enum class Category {
    AUTH,
    ADVERTISEMENT,
    NAVIGATION,
    CONTENT,
    PAYMENT
}
