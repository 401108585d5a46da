/*
 * Lets a ContentByProductSegment act as a (Bundle) -> Unit: invoking it stores only the segment's
 * product, serialized under the "item" key.
 */
package com.talnemex.v3.navigation

import android.os.Bundle
import com.talnemex.v3.items.ContentByProductSegment

internal class ProductContentArgs(
    val item: ContentByProductSegment
) : (Bundle) -> Unit {
    override fun invoke(p1: Bundle) {
        putProductContentArgs(p1)
    }
}

internal fun ProductContentArgs.putProductContentArgs(bundle: Bundle): Unit = with(bundle) {
    putSerializable("item", item.product)
}
