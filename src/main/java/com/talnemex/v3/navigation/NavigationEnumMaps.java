/*
 * Holds three int tables, one per enum, each indexed by a constant's ordinal and giving the case
 * number a switch over that enum jumps to. The static block fills them once when the class is
 * first used. Sizing each array by values().length keeps every ordinal in range. Any constant that
 * is not listed keeps the array default of 0, so a switch over it takes its default branch.
 */
package com.talnemex.v3.navigation;

import com.talnemex.v3.items.ContentByProductSegment;
import com.talnemex.v3.items.ContentIdentity;
import com.talnemex.v3.items.EventType;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public final class NavigationEnumMaps {
    /**
     * Covers seven content kinds numbered 1 to 7, keyed by ordinal, so MATCH maps to 6 whatever
     * its position in the enum.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];
    public static final int[] $SwitchMap$com$talnemex$v3$items$EventType;
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type;

    static {
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.CHANNEL.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.SERIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MOVIE.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.EVENT.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MATCH.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.NEWS.ordinal()] = 7;
        // Only CATCHUP and CURRENT get case numbers here; other event types such as FUTURE stay 0.
        $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.CATCHUP.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.CURRENT.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type = new int[ContentByProductSegment.Type.values().length];
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type[ContentByProductSegment.Type.CHANNELS.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type[ContentByProductSegment.Type.MOVIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentByProductSegment$Type[ContentByProductSegment.Type.SERIES.ordinal()] = 3;
    }
}
