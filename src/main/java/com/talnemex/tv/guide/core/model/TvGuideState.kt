/*
 * Guide rows, selected timestamp and loading flag; empty() builds a state with no rows, timestamp
 * 0 and the given loading flag.
 */
package com.talnemex.tv.guide.core.model

import com.talnemex.difflist.Identifiable

data class TvGuideState<TChannel : Identifiable, TEvent>(
    val items: List<TvGuideChannel<TChannel, TEvent>>,
    val selectedTimestamp: Long,
    val isLoading: Boolean
) {
    companion object {
        fun <TChannel : Identifiable, TEvent> empty(loading: Boolean) = TvGuideState(emptyList<TvGuideChannel<TChannel, TEvent>>(), 0, loading)
    }
}
