/*
 * Projects the combined pending list onto one product and keeps the list's timestamp.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.v3.entities.payments.pendings.PendingPayment
import com.talnemex.v3.items.WithTimestamp
import rx.functions.Func1

internal class PendingProductSelector(private val productId: ProductIdentity) :
    Func1<WithTimestamp<List<PendingPayment>>, WithTimestamp<String?>> {
    override fun call(pendings: WithTimestamp<List<PendingPayment>>): WithTimestamp<String?> {
        // The plan id comes from the first matching entry; with no match the payload is null.
        return WithTimestamp(pendings.timestampMillis, pendings.payload.find { it.productId == productId }?.planId)
    }
}
