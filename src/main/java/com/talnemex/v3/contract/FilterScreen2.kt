/*
 * Contract that hands out an OfflineItemsView and a FilterStateView for a filter screen.
 */
package com.talnemex.v3.contract

interface FilterScreen2 {
    fun getFilterNavigation(): OfflineItemsView
    fun getFilterState(): FilterStateView
}
