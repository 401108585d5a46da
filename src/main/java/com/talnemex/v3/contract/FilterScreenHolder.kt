/*
 * Contract that hands out two separate OfflineItemsView targets plus one FilterStateView.
 */
package com.talnemex.v3.contract

interface FilterScreenHolder {
    fun getFirstFilterNavigation(): OfflineItemsView
    fun getSecondFilterNavigation(): OfflineItemsView
    fun getFilter(): FilterStateView
}
