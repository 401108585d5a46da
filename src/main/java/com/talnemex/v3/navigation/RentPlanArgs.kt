/*
 * Pairs a piece of content with one chosen rent plan; invoking it serializes the content under
 * "item" and the plan under "plan".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

internal class RentPlanArgs(
    val content: ContentToPurchase,
    val plan: PaymentPlan.RentPlan
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putRentPlanArgs(p1)
    }
}

internal fun RentPlanArgs.putRentPlanArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", content)
    putSerializable("plan", plan)
}
