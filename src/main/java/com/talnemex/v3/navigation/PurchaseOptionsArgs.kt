/*
 * Invoking it serializes the series content under "item" and its seasons under "seasons", so both
 * arrive together in one bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase
import java.io.Serializable

internal class PurchaseOptionsArgs(
    val series: ContentToPurchase,
    val seasons: List<Serializable>
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putPurchaseOptionsArgs(p1)
    }
}

internal fun PurchaseOptionsArgs.putPurchaseOptionsArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", series)
    // The list is wrapped because putSerializable takes a Serializable, and List<Serializable> is
    // not typed as one.
    putSerializable(
        "seasons",
        ListWrapper(seasons)
    )
}
