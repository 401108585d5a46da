/*
 * Immutable, serializable filter states, each exposing the query parameter name and the value to
 * send. create maps a Group DTO to an OptionsGroup with no selections and a Quick DTO to an
 * unselected Quick. A selection is changed by copying the data class, not by mutating it. Clean is
 * a fixed object that carries no selection.
 */
package com.talnemex.features.filters.items

import com.talnemex.difflist.Identifiable
import com.talnemex.features.filters.dto.FilterDto
import com.talnemex.features.filters.dto.FilterOption
import java.io.Serializable

sealed class CollectionFilter : Identifiable, Serializable {
    data class Quick(
        override val id: String,
        override val isSelected: Boolean = false,
        override val name: String
    ) : CollectionFilter() {
        override val apiFilterParam: String = "filter[quick_filter_ids_include]"
        /**
         * Empty when unselected, so CollectionFiltersItem.buildApiParams drops it. Every Quick
         * shares one param, so the ids of selected ones end up comma-joined.
         */
        override val apiFilterValue: String
            get() = if (isSelected) id else ""
    }

    data class OptionsGroup(
        override val id: String,
        override val name: String,
        val multiSelection: Boolean,
        override val apiFilterParam: String,
        val options: List<FilterOption>,
        val selectedOptions: Set<FilterOption> = setOf()
    ) : CollectionFilter() {
        /**
         * Example: selected values a and b give "a,b"; with no selection the result is empty,
         * matching isSelected false.
         */
        override val apiFilterValue: String get() = selectedOptions.joinToString(separator = ",") { it.value }
        override val isSelected: Boolean get() = selectedOptions.isNotEmpty()
    }

    object Clean : CollectionFilter() {
        private const val ID = "clean"
        private const val SELECTED = false
        private const val NAME = ""
        private const val API_FILTER_PARAM = ""
        private const val API_FILTER_VALUE = ""

        override val id: String = ID
        override val isSelected: Boolean = SELECTED
        override val name: String = NAME
        override val apiFilterParam: String = API_FILTER_PARAM
        override val apiFilterValue: String = API_FILTER_VALUE
    }

    abstract val isSelected: Boolean
    abstract val name: String
    abstract val apiFilterParam: String
    abstract val apiFilterValue: String

    companion object {
        /**
         * For Quick, slug wins over id, so it becomes both the identity used by replaceFilter and
         * the sent value. A group param such as brand becomes filter[brand].
         */
        fun create(dto: FilterDto) = when (dto) {
            is FilterDto.Group -> OptionsGroup(
                id = dto.id,
                name = dto.name,
                multiSelection = dto.multiselect,
                apiFilterParam = "filter[${dto.apiFilterParam}]",
                options = dto.options
            )
            is FilterDto.Quick -> Quick(
                id = dto.slug ?: dto.id,
                name = dto.name
            )
        }
    }
}
