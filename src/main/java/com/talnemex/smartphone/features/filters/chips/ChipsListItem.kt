/*
 * Packs the current collection filters into a single list row of chips. create turns each filter
 * into a ChipItem and picks an icon by filter kind. It puts a clear chip first while any filter is
 * selected. Equality compares the whole chip list, so a change to any one chip changes the row.
 */
package com.talnemex.smartphone.features.filters.chips

import com.talnemex.difflist.Identifiable
import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.features.filters.items.CollectionFiltersItem
import com.talnemex.smartphone.R.drawable as DrawableRes

class ChipsListItem(val chips: List<ChipItem>) : Identifiable {

    /**
     * Every instance shares one fixed id, so rows match by id and differ only through equals.
     */
    override val id: String
        get() = listId

    override fun equals(other: Any?): Boolean {
        return this === other
                || (other is ChipsListItem && chips == other.chips)
    }

    override fun hashCode() = chips.hashCode()

    override fun toString(): String {
        return "ChipsListItem(chips=$chips)"
    }

    companion object {
        private const val listId = "ChipsListId"

        fun create(filtersState: CollectionFiltersItem): ChipsListItem? {

            // With no filters there is no row at all, rather than an empty strip.
            if (filtersState.filters.isEmpty()) return null

            // The clean chip is shown first, and only while some filter is selected
            val filters = listOfNotNull(CollectionFilter.Clean.takeIf { filtersState.filters.any { it.isSelected } }) + filtersState.filters

            // Clean gets the clear icon, option groups get the expand icon, and other filters get
            // none. For example, one selected filter among three gives four chips, starting with
            // the clear chip.
            val chips = filters.map { filter ->
                ChipItem(
                    filter.id, filter.name, when (filter) {
                        is CollectionFilter.Clean -> DrawableRes.ic_clear_filter
                        is CollectionFilter.OptionsGroup -> DrawableRes.ic_expand_more
                        else -> null
                    }, filter.isSelected
                )
            }

            return ChipsListItem(chips)
        }
    }
}
