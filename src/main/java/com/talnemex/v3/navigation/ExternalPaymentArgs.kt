/*
 * Hands an indirect payment item to the destination as a Serializable stored under "payment".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.payments.IndirectPaymentItem

internal class ExternalPaymentArgs(
    private val payment: IndirectPaymentItem
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putSerializable("payment", payment)
    }
}
