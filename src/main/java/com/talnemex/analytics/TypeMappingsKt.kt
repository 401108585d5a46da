/*
 * Maps API model values onto the analytics enums AuthType, PaymentMethodType and ResourceType. The
 * enum-based mappers are plain lookups. Username logins and payment type strings need rules: a
 * username is classified by server user type or identity shape, and unknown payment strings yield
 * null.
 */
package com.talnemex.analytics

import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.SocialType
import com.talnemex.v3.items.UserAvailabilityItem
import com.talnemex.v3.items.payments.PaymentMethodItem
import androidx.core.util.PatternsCompat

internal fun AuthConfigItem.AuthType.toAuthType(userType: UserAvailabilityItem.Type?, identity: String?) = when (this) {
    AuthConfigItem.AuthType.PHONE -> AuthType.MSISDN
    AuthConfigItem.AuthType.EMAIL -> AuthType.EMAIL
    AuthConfigItem.AuthType.NONE -> AuthType.INTERNAL
    // A username login takes its kind from the server's user type first. The identity text is only
    // inspected when that type is absent or another value.
    AuthConfigItem.AuthType.USERNAME -> when (userType) {
        UserAvailabilityItem.Type.MSISDN -> AuthType.MSISDN
        UserAvailabilityItem.Type.EMAIL -> AuthType.EMAIL
        else -> when {
            identity.isNullOrBlank() -> AuthType.INTERNAL
            // An identity matching the email address pattern counts as EMAIL before the phone check runs.
            PatternsCompat.EMAIL_ADDRESS.matcher(identity).matches() -> AuthType.EMAIL
            // The identity may contain only digits, whitespace, "+" or "-", and must have at least
            // five digits. "+7 999 123-45-67" has 11 digits and maps to MSISDN, while "12-34" has
            // 4 digits and maps to INTERNAL.
            Regex("[0-9\\s+\\-]+") matches identity && identity.replace(Regex("[^0-9]"), "").length >= 5 -> AuthType.MSISDN
            else -> AuthType.INTERNAL
        }
    }
}

/**
 * Only VK and FACEBOOK get their own kinds; every other SocialType collapses to SOCIAL.
 */
internal fun SocialType.toSocialAuthType(): AuthType {
    return when (this) {
        SocialType.VK -> AuthType.VK
        SocialType.FACEBOOK -> AuthType.FACEBOOK
        else -> AuthType.SOCIAL
    }
}

/**
 * The raw type string is matched exactly. "mellat_new_card" is reported the same as "new_card",
 * and any unlisted string gives null.
 */
internal fun PaymentMethodItem.toPaymentMethodType(): PaymentMethodType? = when (type) {
    "android_in_app" -> PaymentMethodType.ANDROID_IN_APP
    "new_card" -> PaymentMethodType.NEW_CARD
    "existing_card" -> PaymentMethodType.EXISTING_CARD
    "operator" -> PaymentMethodType.OPERATOR_PAYMENT
    "promo_code" -> PaymentMethodType.PROMO_CODE
    "mellat_new_card" -> PaymentMethodType.NEW_CARD
    else -> null
}

/**
 * This when has no else branch, so a new ContentType constant fails compilation until it is
 * mapped.
 */
internal fun ContentType.toResourceTypeFromContentType(): ResourceType = when (this) {
    ContentType.MOVIES -> ResourceType.MOVIE
    ContentType.CHANNELS -> ResourceType.CHANNEL
    ContentType.SERIES -> ResourceType.SERIES
    ContentType.AUDIOSHOWS -> ResourceType.AUDIOSHOW
    ContentType.RADIO_STATIONS -> ResourceType.RADIO
    ContentType.PROGRAM_EVENTS -> ResourceType.EVENT
    ContentType.NEWS -> ResourceType.NEWS
}

internal fun ContentIdentity.Type.toResourceTypeFromIdentity(): ResourceType = when (this) {
    ContentIdentity.Type.MOVIE -> ResourceType.MOVIE
    ContentIdentity.Type.CHANNEL -> ResourceType.CHANNEL
    // Episodes are reported under their series resource type, and audio show parts under
    // AUDIOSHOW, so analytics sees the parent kind.
    ContentIdentity.Type.EPISODE, ContentIdentity.Type.SERIES -> ResourceType.SERIES
    ContentIdentity.Type.EVENT -> ResourceType.EVENT
    ContentIdentity.Type.MATCH -> ResourceType.MATCH
    ContentIdentity.Type.NEWS -> ResourceType.NEWS
    ContentIdentity.Type.HIGHLIGHT -> ResourceType.HIGHLIGHT
    ContentIdentity.Type.AUDIOSHOW_PART, ContentIdentity.Type.AUDIOSHOW -> ResourceType.AUDIOSHOW
    ContentIdentity.Type.RADIO_STATION -> ResourceType.RADIO
    ContentIdentity.Type.TRAILER -> ResourceType.TRAILER
}
