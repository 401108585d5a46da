/*
 * Search screen state, which is either empty or a list of suggestions.
 */
package g.d.s.contracts

import com.talnemex.v3.items.SearchSuggestionItem

sealed class SearchState {
    object EmptySearchState : SearchState()
    data class Search(val suggestions: List<SearchSuggestionItem>) : SearchState()
}
