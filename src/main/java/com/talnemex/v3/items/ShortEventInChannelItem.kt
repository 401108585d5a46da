/*
 * Serializable holder of an event's id, name and start and end dates.
 */
package com.talnemex.v3.items

import java.io.Serializable
import java.util.Date

data class ShortEventInChannelItem(
    private val id: String,
    val name: String,
    val startAt: Date,
    val endAt: Date
) : Serializable
