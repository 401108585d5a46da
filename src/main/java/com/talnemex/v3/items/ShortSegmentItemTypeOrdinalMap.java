/*
 * Maps ShortSegmentItem.Type's FAVORITE_CHANNELS, FAVORITE_MOVIES, CONTINUE_WATCHING and
 * USER_RECOMMENDATIONS to 1 through 4 by ordinal.
 */
package com.talnemex.v3.items;

public final class ShortSegmentItemTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type = new int[ShortSegmentItem.Type.values().length];

    static {
        // Any constant not assigned below keeps the default 0.
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.FAVORITE_CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.FAVORITE_MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.CONTINUE_WATCHING.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ShortSegmentItem$Type[ShortSegmentItem.Type.USER_RECOMMENDATIONS.ordinal()] = 4;
    }
}
