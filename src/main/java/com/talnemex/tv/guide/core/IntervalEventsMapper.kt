/*
 * Strips each channel's chunk down to its event list, keeping the channel ids as keys.
 */
package com.talnemex.tv.guide.core

import com.talnemex.difflist.Identifiable
import com.talnemex.tv.guide.core.model.IntervalWithEvents

object IntervalEventsMapper {
    fun <T : Identifiable> toEventLists(map: Map<String, IntervalWithEvents<T>>): Map<String, List<T>> = map.mapValues {
        it.value.events
    }
}
