/*
 * Pairs a channel with its current event, a schedule-unavailable flag and an optional stream URL.
 * identity and id are taken from the channel, so a change to the event, flag or URL keeps the same
 * identity while equals reports a difference.
 */
package com.talnemex.v3.items

import java.io.Serializable

class OnAirChannelItem(
    val channel: ShortChannelItem,
    val currentEvent: ShortEventInChannelItem? = null,
    val scheduleUnavailable: Boolean = false,
    val streamUrl: String? = null
): Serializable, IdentifiableItem {

    override val identity = channel.identity
    override val id = channel.id

    /**
     * Unlike the constructor, this copy has no defaults, so every field must be passed.
     */
    fun copy(
        channel: ShortChannelItem,
        currentEvent: ShortEventInChannelItem?,
        scheduleUnavailable: Boolean,
        streamUrl: String?
    ) = OnAirChannelItem(channel, currentEvent, scheduleUnavailable, streamUrl)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnAirChannelItem) return false

        return channel == other.channel &&
                currentEvent == other.currentEvent &&
                scheduleUnavailable == other.scheduleUnavailable &&
                streamUrl == other.streamUrl
    }

    override fun hashCode(): Int {
        var result = channel.hashCode()
        result = 31 * result + (currentEvent?.hashCode() ?: 0)
        result = 31 * result + if (scheduleUnavailable) 1 else 0
        result = 31 * result + (streamUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OnAirChannelItem(channel=$channel, currentEvent=$currentEvent, scheduleUnavailable=$scheduleUnavailable, streamUrl=$streamUrl)"
    }
}
