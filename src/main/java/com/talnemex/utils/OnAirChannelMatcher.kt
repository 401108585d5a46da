/*
 * Matches only when getGenericField yields exactly an OnAirChannelItem; subclasses and null both
 * give false.
 */
package com.talnemex.utils

import com.talnemex.v3.items.OnAirChannelItem

class OnAirChannelMatcher(private val getGenericField: (Any) -> Any?) : (Any) -> Boolean {
    override fun invoke(it: Any) = getGenericField(it)?.javaClass == OnAirChannelItem::class.java
}
