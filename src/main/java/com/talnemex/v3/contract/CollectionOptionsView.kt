/*
 * Contract for a view that shows one filter options group as supplied Android views, sets its
 * title and renders a FilterViewState.
 */
package com.talnemex.v3.contract

import android.view.View
import com.talnemex.features.filters.items.CollectionFilter

interface CollectionOptionsView {
    fun showOptions(group: CollectionFilter.OptionsGroup, views: List<View>)
    fun setTitle(title: String)
    fun showFilterViewState(state: FilterViewState)
}
