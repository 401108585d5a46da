/*
 * Contract for a view that renders a collection filter from ready-made Android views, clears the
 * selection and scrolls to a position with an offset.
 */
package com.talnemex.v3.contract

import android.view.View
import com.talnemex.features.filters.items.CollectionFilter

interface CollectionFilterView {
    fun showFilterViews(filter: CollectionFilter, views: List<View>)
    fun clearSelection()
    fun scrollToPosition(position: Int, offset: Int)
}
