/*
 * Drives the suggestion UI: it opens a suggestion or the full search through a given router, and
 * it hides, clears or echoes the query.
 */
package g.d.s.contracts

import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.navigation.Router

interface SuggestionView {
    fun openSuggestion(suggestion: SearchSuggestionItem, navigation: Router)
    fun openSearch(navigation: Router)
    fun hideSuggestions()
    fun clearSearch()
    fun showQuery(query: String)
}
