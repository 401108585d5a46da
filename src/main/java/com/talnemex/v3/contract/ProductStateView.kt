/*
 * Contract for a view that updates its display from an EventItem.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.EventItem

interface ProductStateView {
    fun setProductState(product: EventItem)
}
