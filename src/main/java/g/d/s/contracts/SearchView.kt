/*
 * A search screen that displays the current query text and the search state.
 */
package g.d.s.contracts

interface SearchView {
    fun showQuery(query: String)
    fun showState(state: SearchState)
}
