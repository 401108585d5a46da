/*
 * Contract for a view that renders a Filter.State value.
 */
package com.talnemex.v3.contract

interface FilterStateView {
    fun showFilterState(state: Filter.State)
}
