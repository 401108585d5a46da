/*
 * Models each outcome of checking access to an item as a sealed hierarchy, so a `when` over
 * AccessState can be exhaustive. Purchase and sign-in cases share a PurchaseOptions payload
 * through PurchaseRestriction.
 */
package com.talnemex.v3.items

import com.talnemex.utils.HtmlLinkText

sealed class AccessState {
    object Unrestricted : AccessState()
    data class ReadyToWatch(val pinRequired: Boolean = false, val watchedPercents: Int? = null, val accessTimeInfo: PurchaseItem = PurchaseItem.Empty) : AccessState()
    data class Unavailable(val message: String? = null, val contentId: String? = null) : AccessState()

    sealed class PurchaseRestriction : AccessState() {
        abstract val options: PurchaseOptions

        data class PurchaseRequired(override val options: PurchaseOptions) : PurchaseRestriction()

        data class AuthRequired(override val options: PurchaseOptions) : PurchaseRestriction()
    }

    data class UnpaidSubscription(val subscription: SubscriptionItem) : AccessState()
    data class EulaAcceptanceRequired(val sentence: HtmlLinkText) : AccessState()
    data class AdultCheckRequired(val minAge: Int) : AccessState()
    data class BlockedByAgeRestriction(val minAge: Int) : AccessState()
    data class RestrictedForPlatform(val platforms: List<String>) : AccessState()

    /**
     * True only for ReadyToWatch with watchedPercents exactly 100. Any other state, a null
     * percentage or a value such as 99 gives false.
     */
    fun isWatched(): Boolean = (this as? ReadyToWatch)?.watchedPercents == 100
}
