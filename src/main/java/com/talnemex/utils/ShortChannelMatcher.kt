/*
 * Matches only when getGenericField yields exactly a ShortChannelItem; subclasses and null both
 * give false.
 */
package com.talnemex.utils

import com.talnemex.v3.items.ShortChannelItem

class ShortChannelMatcher(private val getGenericField: (Any) -> Any?) : (Any) -> Boolean {
    override fun invoke(it: Any) = getGenericField(it)?.javaClass == ShortChannelItem::class.java
}
