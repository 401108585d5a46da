/*
 * Maps five ContentType constants to switch case numbers 1 to 5 by ordinal, built once when the
 * class loads. Because the array is sized by values().length, any other ContentType still indexes
 * in range and reads 0, which is the default branch.
 */
package com.talnemex.v3.presenter;

import com.talnemex.v3.items.ContentType;

/**
 * Ordinal lookup table for switch statements over {@link ContentType}.
 */
public final class ContentTypeMaps {
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentType = new int[ContentType.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.MOVIES.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.SERIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.RADIO_STATIONS.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.AUDIOSHOWS.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.PROGRAM_EVENTS.ordinal()] = 5;
    }
}
