/*
 * Base type for every payment option shown to the user, plus the factory that turns a plan's
 * method types into items. createItems walks the method types of the plan's price, turning
 * "existing_card" into one item per card and passing every other type to createItem. Unknown or
 * unavailable types come back as null entries, so the resulting list can contain nulls.
 */
package com.talnemex.v3.items.payments

import android.content.res.Resources
import com.talnemex.difflist.Identifiable
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import com.talnemex.v3.items.PaymentCardItem
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.Price
import java.io.Serializable

abstract class PaymentMethodItem(
    val warningRequired: Boolean = false,
    val type: String,
    val price: Price
) : Serializable, Identifiable {

    abstract val title: String?

    fun getFormattedPrice(
        resources: Resources,
        withPeriod: Boolean = false,
        withNote: Boolean = false,
        asMinPrice: Boolean = false
    ) = price.format(resources, type, withPeriod, withNote, asMinPrice)

    /**
     * The id is the title, so "new_card" and "mellat_new_card", which use the same string, share
     * an id; ExistingCardPaymentMethodItem overrides it with the card id.
     */
    override val id: String get() = title.orEmpty()

    companion object Factory {
        // Returns null for unknown types, for "cash" without an instructions url, and for
        // "android_in_app" unless the plan is a subscription plan with a sku and billing is
        // available.
        private fun createItem(
            type: String,
            plan: PaymentPlan,
            instructionsUrl: String?
        ) = when (type) {
            "external" -> ExternalPaymentMethod(type, plan.price)
            "operator" -> OperatorPaymentMethodItem(type, plan.price)
            "cash" -> instructionsUrl?.let {
                CashPaymentMethod(it, type, plan.price)
            }
            "mellat_new_card" -> MellatNewCardPayment(type, plan.price)
            "android_in_app" -> (plan as? PaymentPlan.SubscriptionPlan)?.let { subscriptionPlan ->
                subscriptionPlan.inAppSku
                    ?.takeIf { InAppBilling.isBillingAvailable() }
                    ?.let { sku ->
                        InAppPaymentMethod(type, sku, subscriptionPlan.price)
                    }
            }
            "promo_code" -> PromoPaymentMethodItem(type, plan.price)
            "new_card" -> NewCardPaymentMethod(type, plan.price)
            else -> null
        }

        // Keeps the order of the price's method types. For example, ["existing_card", "cash"] with
        // two cards and no instructions url gives [card1, card2, null].
        fun createItems(
            plan: PaymentPlan,
            cards: List<PaymentCardItem>,
            instructionsUrl: String?
        ): List<PaymentMethodItem?> = plan.price.getPaymentMethods().flatMap { type ->
            when (type) {
                "existing_card" -> cards.map {
                    ExistingCardPaymentMethodItem.create(it, plan)
                }
                else ->
                    listOf(createItem(type, plan, instructionsUrl))
            }
        }.toList()
    }
}
