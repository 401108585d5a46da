/*
 * Timing categories that EventItem derives from start, end and now.
 */
package com.talnemex.v3.items

enum class EventType {
    CATCHUP,
    FUTURE,
    FUTURE_WITH_REMINDER,
    CURRENT,
    PAST
}
