/*
 * Passes a ContentToPurchase as a (Bundle) -> Unit; invoke delegates to the extension, which
 * serializes the content under "item".
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentToPurchase

internal class ProductsByContentArgs(
    val content: ContentToPurchase
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProductsByContentArgs(p1)
    }
}

internal fun ProductsByContentArgs.putProductsByContentArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", content)
}
