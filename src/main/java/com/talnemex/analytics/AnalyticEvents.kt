/*
 * Builds each named analytics event as an AnalyticEvent with a fixed category and tag, turning
 * typed arguments into string or Boolean attribute values. Enum arguments contribute their value
 * strings. Optional arguments become nullable pairs that attributesOf drops, so an absent value
 * leaves its key out instead of storing null.
 */
package com.talnemex.analytics

import java.io.Serializable

/**
 * Skips null pairs and copies the rest in order, so a repeated key keeps its last value; for
 * example ("a" to 1, null, "a" to 2) yields {a=2}.
 */
fun attributesOf(vararg pairs: Pair<String, Serializable>?): HashMap<String, Serializable> {
    val hashMap = HashMap<String, Serializable>(pairs.size)
    pairs.filterNotNull().forEach { (first, second) ->
        hashMap[first] = second
    }
    return hashMap
}

/**
 * Events with no parameters still get a new empty attribute map on each call.
 */
fun accountConfirmationEvent() = AnalyticEvent(
    category = Category.AUTH,
    tag = "account_confirmation",
    attributes = attributesOf()
)

fun adCloseEvent() = AnalyticEvent(
    category = Category.ADVERTISEMENT,
    tag = "ad_close",
    attributes = attributesOf()
)

fun adOpenEvent() = AnalyticEvent(
    category = Category.ADVERTISEMENT,
    tag = "ad_open",
    attributes = attributesOf()
)

/**
 * banner_type becomes "ad" for an external banner and "internal" otherwise.
 */
fun bannerEvent(id: String, pageName: String, isExternal: Boolean) = AnalyticEvent(
    category = Category.NAVIGATION,
    tag = "banner",
    attributes = attributesOf(
        "banner_id" to id,
        "banner_page_name" to pageName,
        "banner_type" to if (isExternal) "ad" else "internal"
    )
)

fun bookmarkEvent(type: ResourceType, slug: String) = AnalyticEvent(
    category = Category.CONTENT,
    tag = "bookmark",
    attributes = attributesOf(
        "favorite_resource_type" to type.value,
        "favorite_resource_slug" to slug
    )
)

/**
 * seasonEpisode is zero-padded to at least two digits, so (1, 5) becomes "S01E05" and (12, 105)
 * becomes "S12E105"; when it is null, the episode tag key is absent.
 */
fun downloadEvent(
    type: ResourceType,
    name: String,
    seasonEpisode: Pair<Int, Int>? = null
) = AnalyticEvent(
    category = Category.CONTENT,
    tag = "download",
    attributes = attributesOf(
        "download_resource_type" to type.value,
        "download_resource_name" to name,
        seasonEpisode?.let { (season, episode) ->
            "download_episode_tag" to "S${"%02d".format(season)}E${"%02d".format(episode)}"
        }
    )
)

fun externalDeeplinkEvent(type: ResourceType, id: String, deeplink: String) = AnalyticEvent(
    category = Category.NAVIGATION,
    tag = "external_deeplink",
    attributes = attributesOf(
        "content_type" to type.value,
        "content_id" to id,
        "content_deeplink" to deeplink
    )
)

fun forgotPasswordEvent() = AnalyticEvent(
    category = Category.AUTH,
    tag = "forgot_passwd",
    attributes = attributesOf()
)

/**
 * success is stored as a Boolean rather than a string, which is allowed because attribute values
 * only need to be Serializable.
 */
fun loginEvent(type: AuthType, isSuccess: Boolean) = AnalyticEvent(
    category = Category.AUTH,
    tag = "login",
    attributes = attributesOf(
        "auth_type" to type.value,
        "success" to isSuccess
    )
)

fun notificationEvent(id: String) = AnalyticEvent(
    category = Category.NAVIGATION,
    tag = "notification",
    attributes = attributesOf(
        "notification_resource_id" to id
    )
)

fun pageEvent(type: ResourceType, idOrSlug: String) = AnalyticEvent(
    category = Category.NAVIGATION,
    tag = "page",
    attributes = attributesOf(
        "page_type" to type.value,
        "page_name" to idOrSlug
    )
)

fun playEvent(type: ResourceType, slug: String) = AnalyticEvent(
    category = Category.CONTENT,
    tag = "play",
    attributes = attributesOf(
        "play_resource_type" to type.value,
        "play_resource_slug" to slug
    )
)

fun promocodeEvent(promo: String) = AnalyticEvent(
    category = Category.PAYMENT,
    tag = "promocode",
    attributes = attributesOf(
        "promo" to promo
    )
)

/**
 * isRent picks "rent" or "forever" for purchase_type; a null resolution omits purchase_resolution
 * and leaves four attributes.
 */
fun purchaseEvent(
    method: PaymentMethodType,
    id: String,
    isRent: Boolean,
    resolution: PurchaseResolution?,
    phase: String
) = AnalyticEvent(
    category = Category.PAYMENT,
    tag = "purchase",
    attributes = attributesOf(
        "purchase_type" to if (isRent) "rent" else "forever",
        "purchase_payment_method" to method.value,
        "purchase_resource_id" to id,
        resolution?.let { "purchase_resolution" to it.value },
        "purchase_phase" to phase
    )
)

/**
 * Here purchase_type holds the resource type value, unlike purchaseEvent, where the same key holds
 * "rent" or "forever".
 */
fun purchaseFromContentEvent(type: ResourceType, name: String) = AnalyticEvent(
    category = Category.PAYMENT,
    tag = "purchase_from_content",
    attributes = attributesOf(
        "purchase_type" to type.value,
        "purchase_resource_name" to name
    )
)

/**
 * A null type yields an event with no attributes.
 */
fun registrationEvent(type: AuthType?) = AnalyticEvent(
    category = Category.AUTH,
    tag = "registration",
    attributes = attributesOf(
        type?.let { "reg_type" to type.value }
    )
)

/**
 * voiceSearch selects "voice" or "text", and the query is stored unchanged as search_text.
 */
fun searchEvent(query: String, voiceSearch: Boolean) = AnalyticEvent(
    category = Category.NAVIGATION,
    tag = "search",
    attributes = attributesOf(
        "search_text" to query,
        "search_type" to (if (voiceSearch) "voice" else "text")
    )
)

/**
 * promo is stored as a Boolean here, whereas promocodeEvent stores a string under the same key.
 */
fun subscriptionEvent(
    name: String,
    method: PaymentMethodType,
    plan: String,
    promo: Boolean,
    phase: String
) = AnalyticEvent(
    category = Category.PAYMENT,
    tag = "subscription",
    attributes = attributesOf(
        "subscription_name" to name,
        "subscription_payment_method" to method.value,
        "subscription_plan" to plan,
        "subscription_phase" to phase,
        "promo" to promo
    )
)

fun subscriptionFromContentEvent(type: ResourceType, name: String) = AnalyticEvent(
    category = Category.PAYMENT,
    tag = "subscription_from_content",
    attributes = attributesOf(
        "subscription_type" to type.value,
        "subscription_resource_name" to name
    )
)

/**
 * isLiked maps to "like" or "dislike", so no neutral vote can be recorded.
 */
fun voteEvent(
    type: ResourceType,
    slug: String,
    isLiked: Boolean
) = AnalyticEvent(
    category = Category.CONTENT,
    tag = "vote",
    attributes = attributesOf(
        "vote_resource_type" to type.value,
        "vote_resource_slug" to slug,
        "vote_type" to if (isLiked) "like" else "dislike"
    )
)
