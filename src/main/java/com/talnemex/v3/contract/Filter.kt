/*
 * Groups the filter types. The choice dialog status adds NOT_SHOWN to the three filter kinds, and
 * State bundles options, checks, filters and dialog status as one Serializable value.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.FilterOptions
import java.io.Serializable

class Filter {
    enum class ChoiceDialogStatus { NOT_SHOWN, GENRE, LANGUAGE, COUNTRY }
    enum class FilterType { GENRE, LANGUAGE, COUNTRY }

    data class State(
        val options: FilterOptions,
        val checks: ContentFilters,
        val filters: ContentFilters,
        val filterDialogStatus: ChoiceDialogStatus
    ) : Serializable
}
