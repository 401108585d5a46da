/*
 * Holds an ordered list of filters and derives request parameters from their selections. Replacing
 * a filter or clearing selections returns a new instance with the same id.
 */
package com.talnemex.features.filters.items

import com.talnemex.difflist.Identifiable

data class CollectionFiltersItem(
    override val id: String = "",
    val filters: List<CollectionFilter> = emptyList()
) : Identifiable {
    /**
     * Groups values by param, comma-joins the non-empty ones and drops params left empty. Example:
     * selected Quick filters a and b give filter[quick_filter_ids_include] = "a,b".
     */
    fun buildApiParams() = filters.groupBy(keySelector = { it.apiFilterParam }) { it.apiFilterValue }
        .filterNotEmptyValues()
        .mapValues {
            it.value
                .filter(String::isNotEmpty)
                .joinToString(separator = ",")
        }
        .filter { it.value.isNotEmpty() }

    private fun <K, V> Map<K, List<V>>.filterNotEmptyValues() = filter { it.value.isNotEmpty() }

    fun replaceFilter(filterToReplace: CollectionFilter):
            CollectionFiltersItem = CollectionFiltersItem(
        filters = filters
            .map {
                // Every filter with a matching id is replaced; an unknown id leaves the list
                // unchanged.
                when (it.id == filterToReplace.id) {
                    true -> filterToReplace
                    else -> it
                }
            },
        id = id
    )

    /**
     * Resets Quick and OptionsGroup selections; any other filter, such as Clean, is removed from
     * the new list.
     */
    fun clearSelection(): CollectionFiltersItem = filters
        .mapNotNull {
            when (it) {
                is CollectionFilter.Quick -> it.copy(isSelected = false)
                is CollectionFilter.OptionsGroup -> it.copy(selectedOptions = emptySet())
                else -> null
            }
        }
        .let {
            CollectionFiltersItem(
                filters = it,
                id = id
            )
        }
}
