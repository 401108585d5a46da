package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.libcommonutils.sntp.DateFormatter
import com.talnemex.v3.dto.subscriptions.SubscriptionDto
import java.io.Serializable
import java.util.Date

/**
 * Both derived flags are computed in the constructor, so copy() recomputes them: copying with
 * isAccessGranted = true also makes isActiveOrAccessible true.
 */
data class SubscriptionItem(
    override val id: String,
    /**
     * The product that this subscription gives access to.
     */
    val product: NamedItem,

    val planId: String,

    /**
     * The date at which the current billing period of this subscription plan expires.
     */
    val expiresAt: Date?,

    /**
     * Whether this subscription is automatically renewed at the expiration of the current billing period.
     */
    val isAutoRenewable: Boolean,

    /**
     * The date at which the next billing period starts.
     */
    val renewAt: Date?,

    val cancelableInternal: Boolean,

    val isActive: Boolean,

    val isAccessGranted: Boolean,

    val isCancelingInProgress: Boolean = false,

    val price: Price.Subscription?,

    val nextPrice: Price.Subscription?,
    val isTrial: Boolean,
    val isPromo: Boolean

) : Identifiable, Serializable {
    /**
     * Whether this subscription is active or still gives access.
     */
    val isActiveOrAccessible: Boolean = isActive || isAccessGranted

    /**
     * Whether user can cancel this subscription.
     */
    val isCancelable: Boolean  = cancelableInternal && isActive

    companion object {
        /**
         * Keeps one item per product, in order of first appearance. Priority: active and
         * accessible, then active, then accessible, then the last in the group. If the pick lacks
         * access while another in its group has it, it is copied with access granted. Example:
         * cancelled-but-accessible A plus active-inaccessible B gives B with access. Groups are
         * never empty, so mapNotNull drops nothing. The onlyAccessible filter runs after that
         * merge.
         */
        fun fromDtos(subscriptions: List<SubscriptionDto>, onlyAccessible: Boolean = false): List<SubscriptionItem> =
            subscriptions.map { fromDto(it) }
                .groupBy { subscription -> subscription.product.id }
                .values.mapNotNull { selectPrimary(it) }.filter { !onlyAccessible || it.isActiveOrAccessible }


        /**
         * A missing autorenew block means not renewable and no renew date. Only the exact status
         * "active" counts as active. A null phase means neither trial nor promo.
         */
        private fun fromDto(subscription: SubscriptionDto) = SubscriptionItem(
            id = subscription.id,
            product = NamedItem.create(subscription.plan.product),
            planId = subscription.plan.id,
            isAutoRenewable = subscription.autorenew?.autorenewable ?: false,
            renewAt = subscription.autorenew?.nextRenewDate?.let { DateFormatter.parseDate(it, null) },
            expiresAt = subscription.expiresAt?.let { DateFormatter.parseDate(it, null) },
            cancelableInternal = subscription.cancellable,
            isActive = subscription.status == "active",
            isAccessGranted = subscription.accessGranted,
            price = Price.createSubscription(subscription.phase),
            nextPrice = Price.createSubscription(subscription.nextPhase),
            isTrial = subscription.phase?.type == PhaseType.TRIAL.code,
            isPromo = subscription.phase?.type == PhaseType.PROMO.code
        )

        /**
         * Subscriptions that gives access can be active or cancelled by user. But also cancelled may be both — 100% disabled or grace period.
         * If we have some disabled sub, we need choose which one to show.
         *
         */
        private fun selectPrimary(subscriptions: List<SubscriptionItem>): SubscriptionItem? =
        // active or grace period
            (
                    subscriptions.firstOrNull { it.isActive && it.isAccessGranted }
                        ?: subscriptions.firstOrNull { it.isActive } // not accessible cancelled
                        ?: subscriptions.firstOrNull { it.isAccessGranted } // completely cancelled
                        ?: subscriptions.lastOrNull()
                    ).let { if (it?.isAccessGranted == false) it.copy(isAccessGranted = subscriptions.any { it.isAccessGranted }) else it }
    }
}
