/*
 * Passes a TrailerItem by serializing it under "item" when invoked with a Bundle.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.TrailerItem

internal class TrailerArgs(
    val trailer: TrailerItem
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putTrailerArgs(p1)
    }
}

internal fun TrailerArgs.putTrailerArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", trailer)
}
