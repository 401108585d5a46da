/*
 * Invoking it serializes the content under "item" and records which rent type to list under
 * "type".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.PaymentPlan

internal class RentsByContentArgs(
    val content: ContentToPurchase,
    val type: PaymentPlan.RentPlan.Type
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putRentsByContentArgs(p1)
    }
}

internal fun RentsByContentArgs.putRentsByContentArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", content)
    // The type is written as its name string rather than serialized, so it is read back as a
    // String.
    putString("type", type.name)
}
