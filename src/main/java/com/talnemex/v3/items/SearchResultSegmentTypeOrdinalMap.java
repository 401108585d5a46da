/*
 * Maps six SearchResultSegmentItem.Type constants to case numbers 1 to 6 by ordinal. The array is
 * sized from the enum's constant count and filled once at class initialization.
 */
package com.talnemex.v3.items;

public final class SearchResultSegmentTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type = new int[SearchResultSegmentItem.Type.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.EVENTS.ordinal()] = 3;
        // The numbers come from these assignments, not from the ordinals: SERIES yields 4 whatever
        // its position in the enum.
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.SERIES.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.AUDIOSHOWS.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.RADIO.ordinal()] = 6;
    }
}
