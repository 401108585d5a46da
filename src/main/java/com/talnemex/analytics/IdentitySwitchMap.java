/*
 * Numbers three content identity types 1 to 3 by ordinal, and every other type stays at 0.
 */
package com.talnemex.analytics;

import com.talnemex.v3.items.ContentIdentity;

// Ordinal lookup table for switches over content identity types.
public final class IdentitySwitchMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.CHANNEL.ordinal()] = 1;
        // MOVIE is 2 here but 4 in EventSwitchMaps, so a number read from one table means nothing
        // in the other.
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MOVIE.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.EPISODE.ordinal()] = 3;
    }
}
