/*
 * Holds its own array with the same entries as EventTypeOrdinalMap: CATCHUP gives 1, CURRENT gives
 * 2, and unlisted constants give 0.
 */
package com.talnemex.v3.items;

public final class EventTypeOrdinalMapAlt {
    public static final int[] $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.CATCHUP.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.CURRENT.ordinal()] = 2;
    }
}
