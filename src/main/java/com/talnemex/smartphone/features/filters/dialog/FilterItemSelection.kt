/*
 * Pairs a filter option with whether it is currently chosen, identified by the option's value.
 */
package com.talnemex.smartphone.features.filters.dialog

import com.talnemex.difflist.Identifiable
import com.talnemex.features.filters.dto.FilterOption

data class FilterItemSelection(
    val option: FilterOption,
    val isSelected: Boolean
) : Identifiable {
    override val id: String
        get() = option.value
}
