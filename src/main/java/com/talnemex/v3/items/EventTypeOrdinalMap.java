/*
 * Maps EventType.CATCHUP to 1 and EventType.CURRENT to 2 by ordinal. Any unlisted constant reads
 * 0.
 */
package com.talnemex.v3.items;

public final class EventTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.CATCHUP.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.CURRENT.ordinal()] = 2;
    }
}
