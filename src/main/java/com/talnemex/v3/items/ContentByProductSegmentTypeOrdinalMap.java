/*
 * Maps the ordinals of ContentByProductSegment.Type's CHANNELS, MOVIES and SERIES to case numbers
 * 1, 2 and 3, filled when the class initializes. Any unlisted constant reads 0.
 */
package com.talnemex.v3.items;

public final class ContentByProductSegmentTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type = new int[ContentByProductSegment.Type.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type[ContentByProductSegment.Type.CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type[ContentByProductSegment.Type.MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type[ContentByProductSegment.Type.SERIES.ordinal()] = 3;
    }
}
