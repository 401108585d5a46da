/*
 * Contract for a filters view. It exposes its current ContentFilters and lets callers toggle
 * single options, reset a filter type, enable or disable a type, or redraw all filters.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ContentFilters

interface ContentFiltersView {
    fun getContentFilters(): ContentFilters
    fun setFilterOption(type: Filter.FilterType, option: Int, enabled: Boolean)
    fun resetFilter(type: Filter.FilterType)
    fun setFilterEnabled(type: Filter.FilterType, enabled: Boolean)
    fun showContentFilters(filters: ContentFilters)
}
