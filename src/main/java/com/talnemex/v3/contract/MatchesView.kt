/*
 * Contract that receives match pages wrapped in LoadableContent, with a separate path for error
 * messages.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.LoadableContent

interface MatchesView {
    fun showMatches(matches: LoadableContent<List<MatchesPage>>)
    fun showMatchesError(error: String)
}
