/*
 * Query for one channel's events that end after one date and start before another.
 */
package com.talnemex.tv.guide.core.model

import java.util.Date

data class EventsParams(val endsAfter: Date, val startsBefore: Date, val channelId: String)
