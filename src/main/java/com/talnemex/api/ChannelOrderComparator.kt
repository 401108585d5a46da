/*
 * Ranks items, cast to ShortChannelDto, by their id's index in order; unlisted ids all get
 * order.size, so they tie with each other.
 */
package com.talnemex.api

import com.talnemex.v3.dto.ShortChannelDto

class ChannelOrderComparator<T>(private val order: Map<String, Int>) : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        val i1 = order[(o as ShortChannelDto).id] ?: order.size
        val i2 = order[(o1 as ShortChannelDto).id] ?: order.size
        return i1.compareTo(i2)
    }
}
