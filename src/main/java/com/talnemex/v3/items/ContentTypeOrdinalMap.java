/*
 * Maps seven ContentType constants, CHANNELS through NEWS, to case numbers 1 to 7 by ordinal,
 * filled once at class initialization.
 */
package com.talnemex.v3.items;

public final class ContentTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentType = new int[ContentType.values().length];

    static {
        // The array is sized from values().length, so an unlisted constant, including one added to
        // the enum later, keeps the default 0.
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.SERIES.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.AUDIOSHOWS.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.RADIO_STATIONS.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.PROGRAM_EVENTS.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$ContentType[ContentType.NEWS.ordinal()] = 7;
    }
}
