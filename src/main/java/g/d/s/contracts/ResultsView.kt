/*
 * Receives loadable results of mixed types and exposes a router for navigation.
 */
package g.d.s.contracts

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.navigation.Router

interface ResultsView {
    fun showResults(results: LoadableContent<List<Any>>)
    val navigation: Router
}
