/*
 * Merges three timestamped pending lists into one, for use with combineLatest.
 */
package com.talnemex.v3.entities.payments

import com.talnemex.v3.entities.payments.pendings.PendingPayment
import com.talnemex.v3.items.WithTimestamp
import rx.functions.Func3

internal object PendingsCombiner :
    Func3<WithTimestamp<List<PendingPayment>>, WithTimestamp<List<PendingPayment>>, WithTimestamp<List<PendingPayment>>, WithTimestamp<List<PendingPayment>>> {
    override fun call(
        a: WithTimestamp<List<PendingPayment>>,
        b: WithTimestamp<List<PendingPayment>>,
        c: WithTimestamp<List<PendingPayment>>,
    ): WithTimestamp<List<PendingPayment>> {
        // The newest input wins: timestamps 100, 250 and 180 give 250.
        val timestamp = maxOf(a.timestampMillis, b.timestampMillis, c.timestampMillis)
        // Lists are concatenated in argument order and duplicates are kept, so one product can
        // appear twice.
        return WithTimestamp(timestamp, a.payload + b.payload + c.payload)
    }
}
