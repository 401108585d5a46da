/*
 * Adds a selection flag to an on-air channel item. Identity and id come from the wrapped channel,
 * so toggling selected changes equals but not identity.
 */
package com.talnemex.v3.items

import java.io.Serializable

class OnAirSelectableChannelItem(
    val item: OnAirChannelItem,
    private val selected: Boolean
) : Serializable, IdentifiableItem {

    override val identity = item.channel.identity

    override val id = item.channel.id

    /**
     * The defaults keep the current values, so copy(selected = true) changes only the flag.
     */
    fun copy(
        item: OnAirChannelItem = this.item,
        selected: Boolean = this.selected
    ) = OnAirSelectableChannelItem(item, selected)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnAirSelectableChannelItem) return false

        return item == other.item &&
                selected == other.selected
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + if (selected) 1 else 0
        return result
    }

    override fun toString(): String {
        return "OnAirSelectableChannelItem(item=$item, selected=$selected)"
    }
}
