/*
 * Contract that renders paged item state wrapped in MayOfflineState, with the element type left
 * unspecified.
 */
package com.talnemex.v3.contract

import app.paging2.ItemsListState
import com.talnemex.v3.interactors.offline.MayOfflineState

interface OfflineItemsView {
    fun showOfflineItems(items: MayOfflineState<ItemsListState<*>>)
}
