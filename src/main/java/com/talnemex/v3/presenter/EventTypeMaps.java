/*
 * Maps EventType ordinals to switch case numbers, FUTURE to 1 and FUTURE_WITH_REMINDER to 2; all
 * other event types read 0 and take the default branch.
 */
package com.talnemex.v3.presenter;

import com.talnemex.v3.items.EventType;

/**
 * Ordinal lookup table for switch statements over {@link EventType}.
 */
public final class EventTypeMaps {
    public static final int[] $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE_WITH_REMINDER.ordinal()] = 2;
    }
}
