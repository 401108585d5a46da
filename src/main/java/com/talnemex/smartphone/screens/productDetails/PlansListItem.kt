/*
 * List item with the plans, the selected plan's id and its payment methods; both of the last two
 * are nullable.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.items.PaymentPlan
import com.talnemex.v3.items.payments.PaymentMethodItem

data class PlansListItem<T: PaymentPlan>(
    val plans: List<T>,
    val selectedId: String?,
    val paymentMethods: List<PaymentMethodItem>?
): Identifiable {
    /**
     * The id is constant, so all instances share one id.
     */
    override val id: String = "PlansListItem"
}
