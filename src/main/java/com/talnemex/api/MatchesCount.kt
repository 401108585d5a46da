/*
 * Stateless function object: invoke returns params.copy(offset = offset), keeping every other
 * matches parameter as given.
 */
package com.talnemex.api

import com.talnemex.v3.items.params.MatchesParams

internal object MatchesCount : (MatchesParams, Int) -> MatchesParams {
    override fun invoke(params: MatchesParams, offset: Int): MatchesParams =
        params.copy(offset = offset)
}
