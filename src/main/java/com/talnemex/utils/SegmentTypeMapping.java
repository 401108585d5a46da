/*
 * Holds two lookup tables from enum ordinals to fixed case numbers, one for ShortSegmentItem.Type
 * and one for SearchResultSegmentItem.Type, both filled once when the class loads.
 */
package com.talnemex.utils;

import com.talnemex.v3.items.SearchResultSegmentItem;
import com.talnemex.v3.items.ShortSegmentItem;

public final class SegmentTypeMapping {
    /**
     * FAVORITE_CHANNELS gives 1 through USER_RECOMMENDATIONS 4; unlisted constants stay 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type = new int[ShortSegmentItem.Type.values().length];
    public static final int[] $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type;

    static {
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.FAVORITE_CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.FAVORITE_MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.CONTINUE_WATCHING.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.USER_RECOMMENDATIONS.ordinal()] = 4;
        // Allocated inside the static block before its entries are written, sized to the enum's
        // constant count.
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type = new int[SearchResultSegmentItem.Type.values().length];
        // CHANNELS gives 1 through AUDIOSHOWS 5; the numbers follow this listed order, not the
        // enum's ordinals.
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.EVENTS.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.SERIES.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$SearchResultSegmentItem$Type[SearchResultSegmentItem.Type.AUDIOSHOWS.ordinal()] = 5;
    }
}
